/*
 * Maps one row of ob_logservice_parameter_meta that holds a parameter's name, scope and effect
 * mode as plain strings. Lombok supplies accessors, all-field equality, a builder and both
 * constructors. The id and both timestamps are left out of inserts, and the timestamps out of
 * updates as well, so the database assigns them and they read null on a new instance until it is
 * reloaded.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ob_logservice_parameter_meta")
public class LogServiceParameterMetaEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_ts", insertable = false, updatable = false)
    private OffsetDateTime createTs;

    @Column(name = "update_ts", insertable = false, updatable = false)
    private OffsetDateTime updateTs;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "scope", nullable = false)
    private String scope;

    @Column(name = "effect_mode")
    private String effectMode;
}
