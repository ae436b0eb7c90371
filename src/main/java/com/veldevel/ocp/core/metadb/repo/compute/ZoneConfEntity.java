/*
 * Maps compute_zone_conf, whose single column, zone, is the primary key; the caller assigns it
 * rather than the database, so it must be set before saving.
 */
package com.veldevel.ocp.core.metadb.repo.compute;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Configuration of a zone, keyed by the zone name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "compute_zone_conf")
public class ZoneConfEntity {

    @Id
    @Column(name = "zone", nullable = false)
    private String zone;
}
