/*
 * JPA entity for a row of ob_logservice_cluster. Startup parameters and cluster attributes are
 * each stored in a TEXT column through a converter. Its zones are loaded from the zone table,
 * where each zone's cluster field holds the relationship.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.veldevel.ocp.core.metadb.repo.logservice.enums.LogServiceClusterStatus;
import com.veldevel.ocp.core.util.jpa.StringMapConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@DynamicInsert
@Table(name = "ob_logservice_cluster")
public class LogServiceClusterEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "inner_cluster_id")
    private Long innerClusterId;

    /**
     * The database sets both timestamps, so JPA never writes them and only reads them back.
     */
    @Column(name = "create_ts", insertable = false, updatable = false)
    private OffsetDateTime createTs;

    @Column(name = "update_ts", insertable = false, updatable = false)
    private OffsetDateTime updateTs;

    @Column(name = "creator")
    private String creator;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "version")
    private String version;

    @Column(name = "credential_id")
    private Long credentialId;

    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private LogServiceClusterStatus status;

    @Column(name = "startup_parameters", columnDefinition = "TEXT")
    @Convert(converter = StringMapConverter.class)
    private Map<String, String> startupParameters;

    @Column(name = "attributes_json", columnDefinition = "TEXT")
    @Convert(converter = LogServiceClusterAttributesConverter.class)
    private LogServiceClusterAttributes attributes;

    /**
     * Leaving the zones out of JSON output, toString, equals and hashCode stops those from walking
     * into the zones, which point back to this cluster.
     */
    @JsonIgnore
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "cluster", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private List<LogServiceZoneEntity> zones;

    /**
     * Combines name and inner id, for example name "logs" with innerClusterId 7 gives "logs:7"; a
     * null id gives "logs:null".
     */
    public String serviceName() {
        return this.name + ":" + this.innerClusterId;
    }
}
