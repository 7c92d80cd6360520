/*
 * Holds one tenant's database connection settings, flags, modules and free-form attributes, read
 * from JSON where unknown properties are ignored. Its identity is the id alone: equality and
 * hashing use only id. Several getters derive values instead of returning raw fields: null-safe
 * booleans, the realm name and a default bucket name. clone builds a fresh tenant that keeps the
 * same attributes map and modules list but always resets external to false.
 */
package br.com.ralronex.multitenant.domain;

import br.com.ralronex.console.dto.CloudProvider;
import br.com.ralronex.console.dto.Modulo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(onlyExplicitlyIncluded = true)
@NoArgsConstructor
public class Tenant {

    /**
     * Default pool size for every new tenant, including those built by of(), until setPoolSize
     * replaces it.
     */
    private static final Integer POOLSIZE = 10;
    public static final String OXY_RALRONEX = "OxyRalronex";
    public static final String SUFFIX_EXTERNAL = "-externo";
    /**
     * Formatted with the tenant id, e.g. id "abc" gives "oxy-abc-s3".
     */
    public static final String OXY_BUCKET_NAME = "oxy-%s-s3";

    /**
     * Two tenants with the same id are equal even when every other setting differs.
     */
    @EqualsAndHashCode.Include
    @ToString.Include
    private String id;

    @ToString.Include
    private String nomeCliente;

    private String databaseUrl;

    private String databaseUser;

    private String databasePassword;

    private Integer poolSize = POOLSIZE;

    private Boolean ativo;

    private Map<String, String> attributes = new HashMap<>();

    private Boolean onPremise = Boolean.FALSE;

    private List<Modulo> modulos = new ArrayList<>();

    @ToString.Include
    private Boolean multiRealm = Boolean.FALSE;

    private String realmSecret;

    private String contratanteEmail;

    @ToString.Include
    private Boolean external = Boolean.FALSE;

    private String uf;

    private String bucketName;

    private CloudProvider cloudProvider;

    /**
     * A null ativo, as in a tenant built by of(), answers false.
     */
    public boolean isAtivo() {
        return BooleanUtils.isTrue(this.ativo);
    }

    public Optional<String> getAttribute(final String key) {
        // Empty when the key is absent or is mapped to null.
        return Optional.ofNullable(attributes.get(key));
    }

    /**
     * Only id is set; ativo stays null, poolSize is 10, and onPremise, multiRealm and external are
     * false.
     */
    public static Tenant of(final String id) {
        final Tenant tenant = new Tenant();
        tenant.setId(id);

        return tenant;
    }

    public boolean isMultiRealm() {
        return BooleanUtils.isTrue(this.multiRealm);
    }

    /**
     * Mutates this tenant and returns the same instance, not a copy.
     */
    public Tenant withRealmExternal(final boolean isRealmExternal) {
        this.setExternal(isRealmExternal);
        return this;
    }

    /**
     * A null external counts as false. Example: id "abc" gives realm "abc-externo" when external,
     * else "abc".
     */
    public String getRealm() {
        return BooleanUtils.isTrue(this.external) ? this.getId() + SUFFIX_EXTERNAL : this.getId();
    }

    @Override
    public Tenant clone() {
        // Built field by field rather than through super.clone.
        Tenant tenant = new Tenant();
        tenant.setId(getId());
        tenant.setNomeCliente(getNomeCliente());
        tenant.setDatabaseUrl(getDatabaseUrl());
        tenant.setDatabaseUser(getDatabaseUser());
        tenant.setDatabasePassword(getDatabasePassword());
        tenant.setPoolSize(getPoolSize());
        tenant.setAtivo(getAtivo());
        tenant.setAttributes(getAttributes());
        tenant.setOnPremise(getOnPremise());
        tenant.setModulos(getModulos());
        tenant.setMultiRealm(getMultiRealm());
        tenant.setRealmSecret(getRealmSecret());
        tenant.setContratanteEmail(getContratanteEmail());
        // Forced to false, so the clone's realm is the plain id whatever this tenant's realm is.
        tenant.setExternal(Boolean.FALSE);
        tenant.setUf(getUf());
        // Reads the raw field, so a blank bucket name stays blank and the clone's getter derives
        // it from the id again.
        tenant.setBucketName(bucketName);
        tenant.setCloudProvider(getCloudProvider());
        return tenant;
    }

    public String getBucketName() {
        // A blank or null name falls back to the pattern, e.g. id "abc" gives "oxy-abc-s3"; a set
        // name is returned unchanged.
        return StringUtils.isBlank(bucketName) ? OXY_BUCKET_NAME.formatted(id) : bucketName;
    }

}
