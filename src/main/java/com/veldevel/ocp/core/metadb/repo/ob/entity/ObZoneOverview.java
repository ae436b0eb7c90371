package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.cluster.ObZoneInnerStatus;
import com.veldevel.ocp.core.constant.ob.cluster.ObZoneStatus;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Zone summary. The field order is the constructor order that the JPQL projections in
 * ObZoneRepository rely on.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ObZoneOverview {

    private Long id;

    private String name;

    private Long clusterId;

    private Long idcId;

    private String architecture;

    private ObZoneStatus status;

    private ObZoneInnerStatus innerStatus;

    private String packageOperatingSystem;

    private Long serverCount;
}
