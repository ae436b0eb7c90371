/*
 * Plain data holder, not a JPA entity, with Lombok accessors and both constructors. The
 * all-arguments constructor takes its values in field order, so reordering the fields changes its
 * signature.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A dashboard without its data body.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MonitorDashboardOverview {

    private Long id;
    private String uid;
    private Long userId;
    private String title;
    private String description;
    private int order;
    private OffsetDateTime createTime;
    private OffsetDateTime updateTime;
}
