/*
 * Health check queries for the metadb: per-table row estimates from information_schema, the
 * earliest and latest timestamps of a table, and a count of child rows that point to a missing
 * parent.
 */
package com.veldevel.ocp.core.metadb.dao.healthcheck;

import com.veldevel.ocp.core.dao.healthcheck.HealthCheckMapper;
import com.veldevel.ocp.core.dao.healthcheck.TableBasicStats;

import java.time.OffsetDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface MetadbHealthCheckMapper extends HealthCheckMapper {

    @Override
    @Select("SELECT TABLE_NAME AS tableName, IFNULL(TABLE_ROWS, 0) AS estimatedCount " +
            "FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE() AND TABLE_TYPE = 'BASE TABLE'")
    List<TableBasicStats> findAllTableStats();

    @Override
    @Select("SELECT MIN(${createTimeColumn}) FROM ${tableName}")
    OffsetDateTime findEarliestTime(@Param("tableName") String tableName,
            @Param("createTimeColumn") String createTimeColumn);

    @Override
    @Select("SELECT MAX(${updateTimeColumn}) FROM ${tableName}")
    OffsetDateTime findLatestTime(@Param("tableName") String tableName,
            @Param("updateTimeColumn") String updateTimeColumn);

    @Override
    @Select("SELECT COUNT(*) FROM ${childTable} c " +
            "LEFT JOIN ${parentTable} p ON c.${fkColumn} = p.id " +
            "WHERE p.id IS NULL AND c.${fkColumn} IS NOT NULL")
    long countOrphanGeneric(@Param("childTable") String childTable,
            @Param("fkColumn") String fkColumn,
            @Param("parentTable") String parentTable);
}
