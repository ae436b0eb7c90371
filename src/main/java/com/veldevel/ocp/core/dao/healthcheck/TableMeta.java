/*
 * Health-check settings for one table; an absent timestamp column or foreign key is null.
 */
package com.veldevel.ocp.core.dao.healthcheck;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor(staticName = "of")
public class TableMeta {
    private String tableName;
    private String createTimeColumn;
    private String updateTimeColumn;
    private ForeignKeyRef foreignKey;
}
