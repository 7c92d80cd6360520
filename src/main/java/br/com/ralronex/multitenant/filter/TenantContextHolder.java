package br.com.ralronex.multitenant.filter;

import br.com.ralronex.multitenant.domain.Tenant;

import java.util.Optional;

/**
 * Holds the tenant of the request being served, per thread.
 */
public final class TenantContextHolder {

    private static final ThreadLocal<Tenant> TENANT = new ThreadLocal<>();

    private TenantContextHolder() {
    }

    public static void setTenant(final Tenant tenant) {
        TENANT.set(tenant);
    }

    /**
     * Null when no tenant is set.
     */
    public static Tenant getTenant() {
        return TENANT.get();
    }

    public static Optional<String> getTenantId() {
        return Optional.ofNullable(getTenant()).map(Tenant::getId);
    }
}
