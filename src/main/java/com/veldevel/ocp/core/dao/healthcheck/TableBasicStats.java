/*
 * Holds one table's name with its estimated row count.
 */
package com.veldevel.ocp.core.dao.healthcheck;

import lombok.Data;

@Data
public class TableBasicStats {
    private String tableName;
    private long estimatedCount;
}
