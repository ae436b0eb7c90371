package com.veldevel.ocp.core.configurl.dao;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Row of ob_cluster_idc_info: a region and IDC an OB cluster is deployed in.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObClusterIdcInfoEntity {

    private Long id;

    private String clusterName;

    private Long clusterId;

    private String region;

    private String idc;
}
