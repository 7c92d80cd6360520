// Stand-in for the maker's core library, which no registry serves.
package br.com.ralronex.core.utils;

import java.util.Optional;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public final class SecurityUtils {

    private SecurityUtils() {
    }

    /**
     * The current authentication's credentials when they are a String, as a bearer token's are.
     */
    public static Optional<String> getTokenString() {
        return Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication())
                .map(Authentication::getCredentials)
                .filter(String.class::isInstance)
                .map(String.class::cast);
    }
}
