/*
 * Loads a tenant from a JSON file into the per-thread tenant holder, then optionally sets an
 * X-AUTHORIZATION value and an authentication carrying a token. It then asks the header resolver
 * for the outgoing headers on this same thread and prints each one as "name: value".
 */
package br.com.ralronex.multitenant.example;

import br.com.ralronex.core.context.HeaderContextHolder;
import br.com.ralronex.multitenant.domain.Tenant;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.multitenant.header.ContextHeaderResolver;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;

import org.springframework.core.env.StandardEnvironment;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * A service's part: args are a tenant JSON file, then optionally an X-AUTHORIZATION value and a
 * security token; prints the headers of an outgoing request.
 */
public class HeadersExample {

    public static void main(final String[] args) throws Exception {
        // args[0] is required, so with no arguments this throws before anything is set.
        TenantContextHolder.setTenant(new ObjectMapper().readValue(new File(args[0]), Tenant.class));
        if (args.length > 1) {
            HeaderContextHolder.setXAuthorization(args[1]);
        }
        if (args.length > 2) {
            // The token becomes the credentials, which the resolver falls back to for
            // X-AUTHORIZATION when no context value is given.
            SecurityContextHolder.getContext()
                    .setAuthentication(new UsernamePasswordAuthenticationToken("user", args[2]));
        }
        new ContextHeaderResolver(new StandardEnvironment()).resolveHeaders()
                .forEach((name, value) -> System.out.println(name + ": " + value));
    }
}
