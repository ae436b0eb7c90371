/*
 * Stores the host and port of one server, tied to an availability zone by the name in azoneName
 * rather than by a join, with an optional expiry time. The fields are public and also have Lombok
 * accessors. equals and hashCode cover every field, id included, so the hash changes once the
 * identity id is assigned, which matters for an instance held in a hash set across a save.
 */
package com.veldevel.ocp.core.metadb.repo.maz.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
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
 * An OCP server registered in an availability zone until its registration expires.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Entity(name = "OcpAzoneServer")
@Table(name = "maz_azone_server")
public class OcpAzoneServerEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    public Long id;

    @Column(name = "azone_name", nullable = false)
    public String azoneName;

    @Column(name = "host", nullable = false)
    public String host;

    @Column(name = "port", nullable = false)
    public Integer port;

    @Column(name = "expired_time")
    public OffsetDateTime expiredTime;
}
