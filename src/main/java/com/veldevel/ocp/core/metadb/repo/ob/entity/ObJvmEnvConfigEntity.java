/*
 * Maps a per-cluster row whose list of service types lives in one service_types column.
 * JvmEnvServiceTypeListConverter turns that column to and from the list on every read and write.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.cluster.JvmEnvServiceType;
import com.veldevel.ocp.core.util.jpa.JvmEnvServiceTypeListConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ob_jvm_env_config")
public class ObJvmEnvConfigEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "cluster_id", nullable = false)
    private Long clusterId;

    /**
     * An AttributeConverter maps the whole list to one column value, so JPQL cannot match single
     * elements, and any change rewrites the full column.
     */
    @Column(name = "service_types")
    @Convert(converter = JvmEnvServiceTypeListConverter.class)
    private List<JvmEnvServiceType> serviceTypes;
}
