/*
 * Maps a parameter name paired with a required WatchedScenario, plus database-managed timestamps;
 * each row stands alone with no relations.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.cluster.WatchedScenario;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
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
@Table(name = "ob_watched_parameter")
public class ObWatchedParameterEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * JPA never writes either timestamp; the database fills them, and they are visible only after
     * a reload.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "name", nullable = false)
    private String name;

    /**
     * Stored by constant name and required, so a null scenario fails on save, and renaming a
     * WatchedScenario constant breaks reading existing rows.
     */
    @Column(name = "scenario", nullable = false)
    @Enumerated(EnumType.STRING)
    private WatchedScenario scenario;
}
