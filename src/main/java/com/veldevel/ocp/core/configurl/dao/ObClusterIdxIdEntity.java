package com.veldevel.ocp.core.configurl.dao;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Row of ob_cluster_idx_id: maps a cluster name and index to the OB cluster id.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObClusterIdxIdEntity {

    private Long id;

    private String clusterName;

    private Long clusterIdx;

    private Long clusterId;
}
