/*
 * Checks the tenant model: how the realm and bucket name are derived from the id, what a clone
 * carries over, and how console JSON is read.
 */
package br.com.ralronex.multitenant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import br.com.ralronex.console.dto.CloudProvider;
import br.com.ralronex.multitenant.domain.Tenant;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class TenantTest {

    @Test
    void realmIsIdWithSuffixWhenExternal() {
        Tenant tenant = Tenant.of("abc");
        // A tenant built from only an id is not active.
        assertFalse(tenant.isAtivo());
        assertEquals("abc", tenant.getRealm());
        assertEquals("abc-externo", tenant.withRealmExternal(true).getRealm());
        // A null external flag gives the plain id as the realm, the same as false.
        tenant.setExternal(null);
        assertEquals("abc", tenant.getRealm());
    }

    @Test
    void bucketNameDerivesFromIdWhenBlank() {
        Tenant tenant = Tenant.of("abc");
        tenant.setBucketName(" ");
        // A blank bucket name falls back to one derived from the id, so abc gives oxy-abc-s3.
        assertEquals("oxy-abc-s3", tenant.getBucketName());
        tenant.setBucketName("mine");
        assertEquals("mine", tenant.getBucketName());
    }

    @Test
    void cloneIsPlainRealmCopy() {
        Tenant tenant = Tenant.of("abc").withRealmExternal(true);
        tenant.setNomeCliente("Abc");
        tenant.setCloudProvider(CloudProvider.GCP);
        tenant.setAttributes(Map.of("k", "v"));

        Tenant copy = tenant.clone();
        copy.setId("xyz");

        // The copy's realm has no -externo suffix, and its realm and bucket follow the new id,
        // while the other fields carry over.
        assertEquals("xyz", copy.getRealm());
        assertEquals("oxy-xyz-s3", copy.getBucketName());
        assertEquals("Abc", copy.getNomeCliente());
        assertEquals(CloudProvider.GCP, copy.getCloudProvider());
        assertEquals(Optional.of("v"), copy.getAttribute("k"));
        assertEquals(Optional.empty(), copy.getAttribute("x"));
    }

    @Test
    void readsConsoleJson() throws Exception {
        // The unknown property is ignored, and the modulos array becomes Modulo objects.
        Tenant tenant = new ObjectMapper().readValue("""
                {"id": "acme", "external": true, "cloudProvider": "AWS", "unknown": 1,
                 "modulos": [{"nome": "financeiro"}]}""", Tenant.class);

        // The tenant equals one built from the id alone, even though external and cloudProvider
        // are set.
        assertEquals(Tenant.of("acme"), tenant);
        assertEquals("acme-externo", tenant.getRealm());
        assertEquals(CloudProvider.AWS, tenant.getCloudProvider());
        assertEquals("financeiro", tenant.getModulos().get(0).getNome());
        assertFalse(tenant.isAtivo());
    }
}
