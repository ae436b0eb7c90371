/*
 * Maps one parameter record per cluster. The cluster is a plain id rather than a relation, and
 * value, previous_value_json and new_value_json are raw text that callers must serialize and parse
 * themselves.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.cluster.ClusterParameterType;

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
@Table(name = "ob_cluster_parameter_change")
public class ObClusterParameterChangeEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * JPA never writes either timestamp; both come from the database and reach the object only
     * when it is read back.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * A bare id with no foreign-key mapping, so JPA neither loads the cluster nor checks that it
     * exists.
     */
    @Column(name = "cluster_id", nullable = false)
    private Long clusterId;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "parameter_type")
    @Enumerated(EnumType.STRING)
    private ClusterParameterType parameterType;

    /**
     * TEXT keeps a generated schema from giving these three columns the default 255-character
     * VARCHAR, so long values and JSON fit.
     */
    @Column(name = "value", columnDefinition = "TEXT")
    private String value;

    @Column(name = "previous_value_json", columnDefinition = "TEXT")
    private String previousValueJson;

    @Column(name = "new_value_json", columnDefinition = "TEXT")
    private String newValueJson;

    @Column(name = "operator")
    private String operator;
}
