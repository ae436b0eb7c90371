/*
 * Holds one key and its text value for an availability zone in maz_azone_config, under the JPQL
 * entity name OcpAzoneConfig. The zone is loaded eagerly with each row. The fields are public and
 * also have Lombok accessors. Lombok's equals, hashCode and toString include azone, whose own
 * versions leave out its relation list, so the calls stay finite.
 */
package com.veldevel.ocp.core.metadb.repo.maz.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One key/value setting of an availability zone.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Entity(name = "OcpAzoneConfig")
@Table(name = "maz_azone_config")
public class OcpAzoneConfigEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    public Long id;

    /**
     * These columns have no default in their definition and JPA never writes them, so any value
     * comes from the database side.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    public OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    public OffsetDateTime updateTime;

    /**
     * azone_id is required, so every config row must point at a zone.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "azone_id", nullable = false)
    public OcpAzoneEntity azone;

    @Column(name = "key", nullable = false)
    public String key;

    @Column(name = "value", columnDefinition = "TEXT")
    public String value;
}
