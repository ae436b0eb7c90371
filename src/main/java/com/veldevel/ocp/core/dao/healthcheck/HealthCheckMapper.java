/*
 * Declares the MyBatis queries the health check runs: row estimates for every table, earliest and
 * latest timestamps, and a count taking child, column and parent names. Table and column names
 * arrive as separate @Param strings, so one method serves any table a TableMeta describes.
 */
package com.veldevel.ocp.core.dao.healthcheck;

import java.time.OffsetDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HealthCheckMapper {

    List<TableBasicStats> findAllTableStats();

    OffsetDateTime findEarliestTime(@Param("tableName") String tableName,
            @Param("createTimeColumn") String createTimeColumn);

    OffsetDateTime findLatestTime(@Param("tableName") String tableName,
            @Param("updateTimeColumn") String updateTimeColumn);

    long countOrphanGeneric(@Param("childTable") String childTable,
            @Param("fkColumn") String fkColumn,
            @Param("parentTable") String parentTable);
}
