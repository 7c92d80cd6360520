// Stand-in for the maker's core library, which no registry serves.
package br.com.ralronex.core.context;

/**
 * Holds the X-AUTHORIZATION value of the request being served, per thread.
 */
public final class HeaderContextHolder {

    private static final ThreadLocal<String> X_AUTHORIZATION = new ThreadLocal<>();

    private HeaderContextHolder() {
    }

    public static String getXAuthorization() {
        return X_AUTHORIZATION.get();
    }

    public static void setXAuthorization(final String value) {
        X_AUTHORIZATION.set(value);
    }
}
