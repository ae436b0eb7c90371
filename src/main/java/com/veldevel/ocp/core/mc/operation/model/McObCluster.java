/*
 * Holds an OB cluster's identity and metadata as seen under one OCP cluster, together with lock
 * fields. Only ocpClusterId, obClusterId, obClusterName and ocpObClusterId take part in equals and
 * hashCode. So two instances that differ only in type, version or lock state compare equal.
 */
package com.veldevel.ocp.core.mc.operation.model;

import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverview;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class McObCluster {
    @EqualsAndHashCode.Include
    private Long ocpClusterId;
    @EqualsAndHashCode.Include
    private Long obClusterId;
    @EqualsAndHashCode.Include
    private String obClusterName;
    @EqualsAndHashCode.Include
    private Long ocpObClusterId;
    private ObClusterType type;
    private String architecture;
    private String rootserverJson;
    private String obVersion;

    private Long lockerId;
    private Long lockCount;

    /**
     * The overview's id becomes ocpObClusterId and its name becomes obClusterName. Architecture
     * and lockerId stay null, and lockCount starts at 0.
     */
    public static McObCluster fromOverview(ObClusterOverview overview,
                                           Long ocpClusterId) {
        return McObCluster.builder()
                .ocpClusterId(ocpClusterId)
                .obClusterId(overview.getObClusterId())
                .obClusterName(overview.getName())
                .ocpObClusterId(overview.getId())
                .type(overview.getType())
                .rootserverJson(overview.getRootserverJson())
                .obVersion(overview.getObVersion())
                .lockCount(0L)
                .build();
    }

}
