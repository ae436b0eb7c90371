/*
 * Maps a row of compute_host_agent_config: a piece of content stored under a key.
 */
package com.veldevel.ocp.core.metadb.repo.property;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An agent configuration item, keyed by its name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "compute_host_agent_config")
public class HostAgentConfigEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * Declared unique, so each key has at most one row. Update the existing row rather than saving
     * a new one with the same key.
     */
    @Column(name = "key", nullable = false, unique = true)
    private String key;

    @Column(name = "content", length = 65536)
    private String content;
}
