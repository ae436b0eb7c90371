/*
 * Tests the health-check mappers and the health-check result repository against a live database in
 * a Spring Boot context. The test first empties the stored results and saves three new ones. It
 * then refreshes table statistics and compares the mapper's estimated row counts. Next it loads
 * table descriptions from two YAML resources and counts rows whose parent is missing, before and
 * after inserting one such row per table. Every configured query runs inside a single transaction
 * that is marked rollback-only, so none of the inserted rows remain afterwards.
 */
package com.veldevel.ocp.core.dao.healthcheck;

import static org.assertj.core.api.Assertions.assertThat;

import com.veldevel.ocp.core.metadb.dao.healthcheck.MetadbHealthCheckMapper;
import com.veldevel.ocp.core.metadb.repo.healthcheck.HealthCheckResultEntity;
import com.veldevel.ocp.core.metadb.repo.healthcheck.HealthCheckResultRepository;
import com.veldevel.ocp.core.monitordb.dao.healthcheck.MonitordbHealthCheckMapper;

import java.time.OffsetDateTime;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest
class HealthCheckTest {

    @Autowired
    private MetadbHealthCheckMapper metadbMapper;
    @Autowired
    private MonitordbHealthCheckMapper monitordbMapper;
    @Autowired
    private HealthCheckResultRepository results;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private TransactionTemplate tx;

    @Test
    void rowCountsOrphanCountsAndStoredResults() {
        // A moment one day ahead of now. Deleting rows created before it empties the table, and
        // each row saved below counts as older than it.
        OffsetDateTime future = OffsetDateTime.now().plusDays(1);
        // The transaction template runs the delete inside a transaction of its own.
        tx.executeWithoutResult(s -> results.deleteByCreateTimeLessThan(future));
        results.save(result(1L, "{\"run\":1}"));
        results.save(result(2L, "{\"run\":2}"));
        // Cluster 2 gets two rows, so the latest-row lookup below has more than one candidate to
        // choose from.
        results.save(result(2L, "{\"run\":3}"));
        // ANALYZE TABLE refreshes the statistics that the estimated count is read from. Without
        // it, the estimate could still show a count from before the three saves.
        jdbc.execute("ANALYZE TABLE health_check_result");
        // Collectors.toMap throws IllegalStateException if the stats list one table name twice.
        Map<String, Long> rowCounts = metadbMapper.findAllTableStats().stream()
                .collect(Collectors.toMap(TableBasicStats::getTableName, TableBasicStats::getEstimatedCount));
        assertThat(rowCounts).containsEntry("health_check_result", 3L);
        assertThat(results.getTopByClusterIdOrderByCreateTimeDesc(2L)).isPresent();
        assertThat(results.findIdByTimeLessThan(future)).hasSize(3);
        // Every row was saved moments ago, so none is older than yesterday.
        assertThat(results.findIdByTimeLessThan(OffsetDateTime.now().minusDays(1))).isEmpty();

        Map<String, TableMeta> metadbTables = TableMetaParser.parse("healthcheck/metadb-tables.yml");
        Map<String, TableMeta> monitordbTables = TableMetaParser.parse("healthcheck/monitordb-tables.yml");
        // Each table named in either YAML file must appear among the tables that findAllTableStats
        // reports.
        assertThat(rowCounts).containsKeys(metadbTables.keySet().toArray(String[]::new))
                .containsKeys(monitordbTables.keySet().toArray(String[]::new));
        // Baseline counts are taken first because the database may already hold orphan rows. The
        // assertions below check for exactly one more.
        long tenantOrphans = orphans(metadbMapper, metadbTables.get("ob_tenant"));
        long docOrphans = orphans(monitordbMapper, monitordbTables.get("ai_knowledge_doc"));
        tx.executeWithoutResult(s -> {
            // LAST_INSERT_ID() in the next statement picks up this cluster's generated id. That
            // gives hc-kept a real parent, so it is not counted as an orphan.
            jdbc.update("INSERT INTO ob_cluster (name) VALUES ('hc-cluster')");
            jdbc.update("INSERT INTO ob_tenant (name, cluster_id, create_time, update_time) "
                    + "VALUES ('hc-kept', LAST_INSERT_ID(), '2001-01-01', '2099-01-01')");
            // No cluster has id -1, so this tenant is exactly one new orphan.
            jdbc.update("INSERT INTO ob_tenant (name, cluster_id) VALUES ('hc-orphan', -1)");
            jdbc.update("INSERT INTO ai_knowledge_doc (knowledge_id, path) VALUES (-1, '/hc/orphan.md')");
            assertThat(orphans(metadbMapper, metadbTables.get("ob_tenant"))).isEqualTo(tenantOrphans + 1);
            assertThat(orphans(monitordbMapper, monitordbTables.get("ai_knowledge_doc"))).isEqualTo(docOrphans + 1);
            // The extreme dates make hc-kept the earliest creation and the latest update, as long
            // as no existing row lies beyond them.
            assertThat(metadbMapper.findEarliestTime("ob_tenant", "create_time").getYear()).isEqualTo(2001);
            assertThat(metadbMapper.findLatestTime("ob_tenant", "update_time").getYear()).isEqualTo(2099);
            // Every configured entry is a valid query on its database.
            metadbTables.values().forEach(meta -> check(metadbMapper, meta));
            monitordbTables.values().forEach(meta -> check(monitordbMapper, meta));
            // Rollback undoes the cluster, tenants and document inserted above, so a rerun starts
            // from the same baseline.
            s.setRollbackOnly();
        });
    }

    /**
     * Builds an unsaved entity that has only a cluster id and its JSON set.
     */
    private static HealthCheckResultEntity result(long clusterId, String json) {
        HealthCheckResultEntity entity = new HealthCheckResultEntity();
        entity.setClusterId(clusterId);
        entity.setResultJson(json);
        return entity;
    }

    /**
     * Counts rows of the table whose foreign-key column matches no row of the parent table. A
     * description without a foreign key makes fk null, and the next line then throws
     * NullPointerException.
     */
    private static long orphans(HealthCheckMapper mapper, TableMeta meta) {
        ForeignKeyRef fk = meta.getForeignKey();
        return mapper.countOrphanGeneric(meta.getTableName(), fk.getFkColumn(), fk.getParentTable());
    }

    /**
     * Only checks that each configured query executes: the time results are discarded, and orphan
     * counts need only be zero or more. The time queries run only when a creation-time column is
     * configured, and the orphan count only when a foreign key is.
     */
    private static void check(HealthCheckMapper mapper, TableMeta meta) {
        if (meta.getCreateTimeColumn() != null) {
            mapper.findEarliestTime(meta.getTableName(), meta.getCreateTimeColumn());
            mapper.findLatestTime(meta.getTableName(), meta.getUpdateTimeColumn());
        }
        if (meta.getForeignKey() != null) {
            assertThat(orphans(mapper, meta)).isNotNegative();
        }
    }
}
