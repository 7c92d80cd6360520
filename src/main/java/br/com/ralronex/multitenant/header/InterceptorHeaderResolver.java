package br.com.ralronex.multitenant.header;

import java.util.Map;
import java.util.Optional;

/**
 * Source of the headers added to outgoing requests.
 */
public interface InterceptorHeaderResolver {

    /**
     * Returns all headers (name, value) that should be sent in requests.
     */
    Map<String, String> resolveHeaders();

    /**
     * Returns the value of the header with the given name.
     */
    Optional<String> resolveHeader(String headerName);
}
