/*
 * Copies table rows from one cluster data source to another, where the definition's remote and
 * local fields hold the numeric ids of the source and destination. Full mode reads every row the
 * query returns and writes them with the destination table truncated first. Any other mode first
 * reads the destination's current maximum of the incremental column and passes it as the
 * INCREMENTAL_COLUMN_VALUE query parameter. It then counts matching source rows and copies them
 * page by page, returning the total of affected rows.
 */
package com.veldevel.ocp.core.mc.replication.replicator;

import com.google.common.collect.Maps;
import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.enums.ReplicationMode;
import com.veldevel.ocp.core.mc.replication.helper.JdbcExecuteHelper;
import com.veldevel.ocp.core.mc.replication.model.ReplicationTaskDefinition;

import java.util.Map;
import java.util.Objects;

import javax.sql.DataSource;

import org.springframework.jdbc.support.rowset.SqlRowSet;

public class JdbcTableReplicator implements TableReplicator {

    private final OcpClusterManager ocpClusterManager;

    /**
     * Parameter key under which the destination's maximum incremental value is handed to the
     * source query.
     */
    private static final String INCREMENTAL_VALUE_PLACEHOLDER = "INCREMENTAL_COLUMN_VALUE";

    public JdbcTableReplicator(OcpClusterManager ocpClusterManager) {
        this.ocpClusterManager = ocpClusterManager;
    }

    @Override
    public long startReplicate(ReplicationTaskDefinition definition) {
        // Remote and local must be numeric id strings; Long.parseLong throws NumberFormatException
        // otherwise.
        Long sourceId = Long.parseLong(definition.getRemote());
        Long destId = Long.parseLong(definition.getLocal());
        DataSource source = ocpClusterManager.getDataSource(sourceId);
        DataSource dest = ocpClusterManager.getDataSource(destId);
        return replicate(source, dest, definition);
    }

    private long replicate(DataSource source, DataSource dest, ReplicationTaskDefinition definition) {
        // Only FULL selects the truncate-and-reload path; every other mode, including null, goes
        // to the incremental path.
        return ReplicationMode.FULL.equals(definition.getMode())
                ? fullReplicate(source, dest, definition)
                : incrementalReplicate(source, dest, definition);
    }

    private long fullReplicate(DataSource source, DataSource dest, ReplicationTaskDefinition definition) {
        String querySql = definition.getQuerySql();
        String writeSql = definition.getWriteSql();
        Map<String, String> parameters = definition.getParameterTemplate();
        SqlRowSet sqlRowSet = JdbcExecuteHelper.queryForSqlRowSet(source, querySql, parameters);
        return JdbcExecuteHelper.insertSqlRowSetWithTruncate(dest, definition.getTableName(), writeSql, sqlRowSet);
    }


    private long incrementalReplicate(DataSource source, DataSource dest, ReplicationTaskDefinition definition) {
        String querySql = definition.getQuerySql();
        Map<String, String> parameters = definition.getParameterTemplate();
        // Must run before the count and page queries, since both use the placeholder value this
        // adds to the parameters.
        setMaxRecordParameterForIncremental(dest, definition, parameters);
        long recordSize = JdbcExecuteHelper.queryForResultCount(source, querySql, parameters);
        // The limit is the page size and must be above zero because it is the divisor below.
        long pageSize = definition.getLimit().intValue();
        // Ceiling division: 2500 rows with a page size of 1000 gives (2500 + 999) / 1000 = 3
        // pages, and 0 rows gives 0 pages, so nothing is written and 0 is returned.
        long pageCount = (recordSize + pageSize - 1) / pageSize;
        long affectRows = 0;
        String writeSql = definition.getWriteSql();
        // Page numbers start at 1 and each page re-runs the source query with the same incremental
        // value.
        for (long pageNum = 1; pageNum <= pageCount; pageNum += 1) {
            SqlRowSet sqlRowSet = JdbcExecuteHelper.queryForRowSetPageable(source, querySql, parameters, pageNum,
                    pageSize);
            affectRows += definition.getBatchWriteEnabled() ? JdbcExecuteHelper.batchInsertSqlRowSet(dest, writeSql,
                    sqlRowSet, definition.getBatchSize()) : JdbcExecuteHelper.insertSqlRowSet(dest, writeSql,
                            sqlRowSet);
        }
        return affectRows;
    }

    // Reads the current maximum of the incremental column on the destination and passes it to the query
    private void setMaxRecordParameterForIncremental(DataSource dataSource, ReplicationTaskDefinition definition,
            Map<String, String> parameters) {
        String queryMaxRecordSql = definition.getQueryMaxRecordSql();
        Object maxValue = JdbcExecuteHelper.queryForObject(dataSource, queryMaxRecordSql, Maps.newHashMap());
        // A null maximum is passed on as an empty string instead of the text "null" that
        // String.valueOf would give.
        maxValue = Objects.isNull(maxValue) ? "" : maxValue;
        parameters.put(INCREMENTAL_VALUE_PLACEHOLDER, String.valueOf(maxValue));
    }
}
