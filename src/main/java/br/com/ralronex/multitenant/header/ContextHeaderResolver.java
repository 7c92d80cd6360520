/*
 * Builds the headers for outgoing requests from Spring properties, active profiles, the current
 * tenant and an authorization token. The constructor registers one supplier per header name. Every
 * call to resolveHeaders or resolveHeader runs the suppliers again, so values follow the tenant
 * and token context at call time. Null or blank values are dropped rather than sent as empty
 * headers.
 */
package br.com.ralronex.multitenant.header;

import br.com.ralronex.core.context.HeaderContextHolder;
import br.com.ralronex.core.utils.SecurityUtils;
import br.com.ralronex.multitenant.domain.Tenant;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.env.Environment;

public class ContextHeaderResolver implements InterceptorHeaderResolver {
	protected final Environment environment;

    /**
     * Insertion order sets the output order; re-registering an existing name replaces its supplier
     * but keeps its first position.
     */
    private final Map<String, Function<Environment, String>> headerSuppliers = new LinkedHashMap<>();

    public ContextHeaderResolver(final Environment environment) {
        this.environment = environment;

        registerHeader("X-APP-Application", env -> env.getProperty("spring.application.name", ""));
        registerHeader("X-APP-Modulo", env -> env.getProperty("multitenant.console.modulo", ""));
        // e.g. profiles dev and local give "dev,local"; with none active the value is empty and
        // the header is left out.
        registerHeader("X-APP-Environment", env -> String.join(",", env.getActiveProfiles()));
        registerHeader("X-APP-Tenant-ID", env -> TenantContextHolder.getTenantId().orElse(null));
        registerHeader("X-AUTHORIZATION", env -> resolveXAuthorization());
        // With no current tenant this yields null, so the header is omitted.
        registerHeader("X-Realm-Name", env -> Optional.ofNullable(TenantContextHolder.getTenant())
                .map(Tenant::getRealm)
                .orElse(null));
    }

    /**
     * Final, so a subclass override cannot change what the constructor's calls do.
     */
    public final void registerHeader(final String name, final Function<Environment, String> valueSupplier) {
        headerSuppliers.put(name, valueSupplier);
    }

    @Override
    public Map<String, String> resolveHeaders() {
        final Map<String, String> headers = new LinkedHashMap<>();

		headerSuppliers.forEach((name, supplier) -> {
            String value = supplier.apply(environment);
            if (StringUtils.isNotBlank(value)) {
                headers.put(name, value);
            }
        });
        return headers;
    }
  
    @Override
    public Optional<String> resolveHeader(final String headerName) {
        // An unregistered name and a blank value both give an empty Optional.
        return Optional.ofNullable(headerSuppliers.get(headerName))
                .map(supplier -> supplier.apply(environment))
                .filter(StringUtils::isNotBlank);
    }
    
    private String resolveXAuthorization() {
        // A value already in the header context takes precedence over the security token; with
        // neither, the result is null and the header is omitted.
        String fromContext = HeaderContextHolder.getXAuthorization();
        if (StringUtils.isNotBlank(fromContext)) {
            return fromContext;
        }

        return SecurityUtils.getTokenString().orElse(null);
    }
}
