/*
 * Checks the resolver that builds outgoing headers from the environment, the per-thread tenant,
 * the per-thread X-AUTHORIZATION value and the security context. It covers which headers appear,
 * in what order, which source wins, and how registered headers are added or replaced. The tests
 * change thread-local state, so reset clears all three holders after each one.
 */
package br.com.ralronex.multitenant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.ralronex.core.context.HeaderContextHolder;
import br.com.ralronex.multitenant.domain.Tenant;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.multitenant.header.ContextHeaderResolver;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

class ContextHeaderResolverTest {

    private final StandardEnvironment environment = new StandardEnvironment();
    private final ContextHeaderResolver resolver = new ContextHeaderResolver(environment);

    ContextHeaderResolverTest() {
        // addFirst puts these properties ahead of system properties and environment variables, and
        // their two values fill X-APP-Application and X-APP-Modulo.
        environment.getPropertySources().addFirst(new MapPropertySource("test", Map.of(
                "spring.application.name", "billing", "multitenant.console.modulo", "financeiro")));
    }

    @AfterEach
    void reset() {
        TenantContextHolder.setTenant(null);
        HeaderContextHolder.setXAuthorization(null);
        SecurityContextHolder.clearContext();
    }

    @Test
    void resolvesHeadersInOrderAndLeavesOutBlankOnes() {
        // With only the two properties set, the other headers resolve blank and are left out.
        assertEquals(List.of("X-APP-Application", "X-APP-Modulo"), List.copyOf(resolver.resolveHeaders().keySet()));

        environment.setActiveProfiles("dev", "local");
        TenantContextHolder.setTenant(Tenant.of("acme").withRealmExternal(true));
        HeaderContextHolder.setXAuthorization("Bearer ctx");
        Map<String, String> headers = resolver.resolveHeaders();

        // Key order stays fixed whichever values exist: the profiles are joined by commas, and the
        // external tenant's realm gets the -externo suffix.
        assertEquals(List.of("X-APP-Application", "X-APP-Modulo", "X-APP-Environment", "X-APP-Tenant-ID",
                "X-AUTHORIZATION", "X-Realm-Name"), List.copyOf(headers.keySet()));
        assertEquals(List.of("billing", "financeiro", "dev,local", "acme", "Bearer ctx", "acme-externo"),
                List.copyOf(headers.values()));
    }

    @Test
    void authorizationPrefersHeaderContextThenToken() {
        assertEquals(Optional.empty(), resolver.resolveHeader("X-AUTHORIZATION"));

        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("user", "token"));
        // A blank context value does not count, so the token's credentials are used instead.
        HeaderContextHolder.setXAuthorization(" ");
        assertEquals(Optional.of("token"), resolver.resolveHeader("X-AUTHORIZATION"));

        HeaderContextHolder.setXAuthorization("ctx");
        assertEquals(Optional.of("ctx"), resolver.resolveHeader("X-AUTHORIZATION"));
    }

    @Test
    void registerHeaderAppendsNewNamesAndReplacesInPlace() {
        resolver.registerHeader("X-Custom", env -> "custom");
        // Registering an existing name replaces its supplier but keeps its position, while new
        // names go at the end.
        resolver.registerHeader("X-APP-Application", env -> "other");

        assertEquals(List.of("X-APP-Application", "X-APP-Modulo", "X-Custom"),
                List.copyOf(resolver.resolveHeaders().keySet()));
        assertEquals(Optional.of("other"), resolver.resolveHeader("X-APP-Application"));
        // Both an unknown name and a known header with no value come back empty.
        assertEquals(Optional.empty(), resolver.resolveHeader("X-Unknown"));
        assertEquals(Optional.empty(), resolver.resolveHeader("X-APP-Environment"));
    }
}
