/*
 * Monitor database version of the shared health check queries: row estimates for each table from
 * information_schema, the earliest and latest value of a time column, and the number of child rows
 * whose foreign key finds no parent. Table and column names are spliced into the SQL text with ${}
 * substitution, so callers must pass real identifiers.
 */
package com.veldevel.ocp.core.monitordb.dao.healthcheck;

import com.veldevel.ocp.core.dao.healthcheck.HealthCheckMapper;
import com.veldevel.ocp.core.dao.healthcheck.TableBasicStats;

import java.time.OffsetDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Health check mapper for the monitor database.
 * Uses information_schema for statistics (TABLE_ROWS are approximate counts).
 */
@Mapper
public interface MonitordbHealthCheckMapper extends HealthCheckMapper {

    /**
     * TABLE_ROWS can be NULL, so IFNULL reports 0. Only base tables of the current schema are
     * listed, so views are left out.
     */
    @Override
    @Select("SELECT TABLE_NAME AS tableName, IFNULL(TABLE_ROWS, 0) AS estimatedCount "
          + "FROM information_schema.TABLES "
          + "WHERE TABLE_SCHEMA = DATABASE() AND TABLE_TYPE = 'BASE TABLE'")
    List<TableBasicStats> findAllTableStats();

    /**
     * MIN gives null for an empty table or an all-null column, so the result can be null.
     */
    @Override
    @Select("SELECT MIN(${createTimeColumn}) FROM ${tableName}")
    OffsetDateTime findEarliestTime(@Param("tableName") String tableName,
                                    @Param("createTimeColumn") String createTimeColumn);

    @Override
    @Select("SELECT MAX(${updateTimeColumn}) FROM ${tableName}")
    OffsetDateTime findLatestTime(@Param("tableName") String tableName,
                                  @Param("updateTimeColumn") String updateTimeColumn);

    /**
     * The LEFT JOIN keeps child rows with no matching parent, so p.id IS NULL marks orphans. Rows
     * with a null key are left out because they point at nothing. The parent key is taken to be
     * id.
     */
    @Override
    @Select("SELECT COUNT(*) FROM ${childTable} c "
          + "LEFT JOIN ${parentTable} p ON c.${fkColumn} = p.id "
          + "WHERE p.id IS NULL AND c.${fkColumn} IS NOT NULL")
    long countOrphanGeneric(@Param("childTable") String childTable,
                            @Param("fkColumn") String fkColumn,
                            @Param("parentTable") String parentTable);
}
