/*
 * Static JDBC helpers that replication uses to read from one DataSource and write to another.
 * Reads go through a NamedParameterJdbcTemplate bound to the task's string parameter map. Writes
 * take the SqlRowSet of a read: readRows copies every row into an Object array in column order,
 * and each array fills the write SQL's positional parameters, either row by row or in JDBC
 * batches. Each call builds new templates over the given DataSource, and the class keeps no state
 * between calls.
 */
package com.veldevel.ocp.core.mc.replication.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * JDBC steps of table replication. Query SQL takes named parameters (":NAME") from the task's
 * parameter map; write SQL takes one positional parameter per column of the rows read.
 */
public final class JdbcExecuteHelper {

    private JdbcExecuteHelper() {
    }

    /**
     * Spring loads the whole result into a disconnected row set, so memory grows with the number
     * of rows.
     */
    public static SqlRowSet queryForSqlRowSet(DataSource dataSource, String sql, Map<String, String> parameters) {
        return new NamedParameterJdbcTemplate(dataSource).queryForRowSet(sql, new MapSqlParameterSource(parameters));
    }

    public static Object queryForObject(DataSource dataSource, String sql, Map<String, String> parameters) {
        // With no type, SingleColumnRowMapper returns the first column as the driver gives it.
        // queryForObject throws when the query yields no row or more than one.
        return new NamedParameterJdbcTemplate(dataSource).queryForObject(sql, new MapSqlParameterSource(parameters),
                new SingleColumnRowMapper<>());
    }

    public static long queryForResultCount(DataSource dataSource, String sql, Map<String, String> parameters) {
        // Any SELECT can be counted unchanged because it is wrapped as a derived table: "SELECT id
        // FROM t WHERE x = :X" becomes "SELECT COUNT(*) FROM (SELECT id FROM t WHERE x = :X)
        // replication_count". A null result counts as zero.
        Long count = new NamedParameterJdbcTemplate(dataSource).queryForObject(
                "SELECT COUNT(*) FROM (" + sql + ") replication_count", new MapSqlParameterSource(parameters),
                Long.class);
        return count == null ? 0L : count;
    }

    /**
     * Page numbers start at 1; the query's own ORDER BY decides which rows a page holds.
     */
    public static SqlRowSet queryForRowSetPageable(DataSource dataSource, String sql, Map<String, String> parameters,
            long pageNum, long pageSize) {
        // Page 3 of size 500 gives offset (3 - 1) * 500 = 1000. Both names are added after the
        // task parameters, so a task parameter with the same name is replaced. The query must not
        // already end in a LIMIT clause.
        MapSqlParameterSource source = new MapSqlParameterSource(parameters)
                .addValue("replicationPageOffset", (pageNum - 1) * pageSize)
                .addValue("replicationPageSize", pageSize);
        return new NamedParameterJdbcTemplate(dataSource).queryForRowSet(
                sql + " LIMIT :replicationPageOffset, :replicationPageSize", source);
    }

    /**
     * Empties the table and writes the rows in one transaction, so readers never see it half
     * filled.
     */
    public static long insertSqlRowSetWithTruncate(DataSource dataSource, String tableName, String writeSql,
            SqlRowSet sqlRowSet) {
        // The transaction manager and the JdbcTemplates below share one DataSource, so they use
        // the same connection. If any insert throws, the delete is rolled back as well.
        TransactionTemplate transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(dataSource));
        Long affectRows = transactionTemplate.execute(status -> {
            // A DELETE stays inside the transaction, while TRUNCATE on MySQL-family databases
            // commits implicitly.
            new JdbcTemplate(dataSource).update("DELETE FROM " + tableName);
            return insertSqlRowSet(dataSource, writeSql, sqlRowSet);
        });
        // A null transaction result counts as zero rows.
        return affectRows == null ? 0L : affectRows;
    }

    public static long insertSqlRowSet(DataSource dataSource, String writeSql, SqlRowSet sqlRowSet) {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        long affectRows = 0;
        // Rows are written one update at a time, and their affected counts are added up; three
        // rows that each insert one record give 3.
        for (Object[] row : readRows(sqlRowSet)) {
            affectRows += jdbcTemplate.update(writeSql, row);
        }
        return affectRows;
    }

    public static long batchInsertSqlRowSet(DataSource dataSource, String writeSql, SqlRowSet sqlRowSet,
            int batchSize) {
        // Rows are sent in chunks of batchSize, with one count array per chunk; 1200 rows at batch
        // size 500 give arrays of 500, 500 and 200.
        int[][] counts = new JdbcTemplate(dataSource).batchUpdate(writeSql, readRows(sqlRowSet), batchSize,
                (ps, row) -> {
                    // JDBC parameters are 1-based, so column i of the row fills parameter i + 1.
                    for (int i = 0; i < row.length; i++) {
                        ps.setObject(i + 1, row[i]);
                    }
                });
        long affectRows = 0;
        for (int[] batch : counts) {
            for (int count : batch) {
                // The driver may report a batched row as SUCCESS_NO_INFO (-2); it still counts.
                affectRows += count < 0 ? 1 : count;
            }
        }
        return affectRows;
    }

    private static List<Object[]> readRows(SqlRowSet sqlRowSet) {
        // The column count from the metadata sizes every array, and getObject is 1-based. The row
        // set is read forward from its current position, so one that has already been read to the
        // end yields an empty list.
        int columnCount = sqlRowSet.getMetaData().getColumnCount();
        List<Object[]> rows = new ArrayList<>();
        while (sqlRowSet.next()) {
            Object[] row = new Object[columnCount];
            for (int i = 0; i < columnCount; i++) {
                row[i] = sqlRowSet.getObject(i + 1);
            }
            rows.add(row);
        }
        return rows;
    }
}
