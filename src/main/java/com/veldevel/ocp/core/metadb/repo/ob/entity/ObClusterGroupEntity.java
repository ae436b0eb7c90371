/*
 * Carries no JPA annotations, so no entity manager maps it; its Lombok builder and both
 * constructors let calling code assemble one from column values by hand.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Row of ob_cluster_group, read and written through ObClusterGroupMapper.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObClusterGroupEntity {

    private Long id;

    private OffsetDateTime createTime;

    private OffsetDateTime updateTime;

    private String name;

    private String description;
}
