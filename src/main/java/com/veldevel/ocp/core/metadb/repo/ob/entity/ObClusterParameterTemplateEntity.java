/*
 * Maps a named, reusable set of parameters held in a single JSON text column, with a built-in flag
 * and a creator; JPA sees the JSON only as a string.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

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
@Table(name = "ob_cluster_parameter_template")
public class ObClusterParameterTemplateEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "description")
    private String description;

    /**
     * One TEXT value holds all the parameters, and JPA does not look inside it, so JPQL cannot
     * filter on a single parameter.
     */
    @Column(name = "parameters_json", columnDefinition = "TEXT")
    private String parametersJson;

    /**
     * Boxed, so a NULL is_built_in loads as null rather than false, and unboxing it directly
     * throws NullPointerException.
     */
    @Column(name = "is_built_in")
    private Boolean builtIn;

    @Column(name = "creator")
    private String creator;
}
