/*
 * Starts its own context with multi-cluster mode on and a separate database name, and refreshes
 * the OCP cluster cache. It then seeds mc_ob_cluster and mc_ob_tenant with raw SQL. The test
 * checks that the repo writes a root server list into the seeded cluster row and reads cluster and
 * tenant info back from those tables.
 */
package com.veldevel.ocp.core.configurl.dao;

import static org.assertj.core.api.Assertions.assertThat;

import com.veldevel.ocp.core.configurl.model.ObClusterInfo;
import com.veldevel.ocp.core.configurl.model.ObTenantInfo;
import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.cache.RefreshOcpClusterCacheEvent;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * McConfigServerRepo reads the multi-cluster directory, so this runs as a leader OCP cluster on its
 * own MetaDB database.
 */
@DirtiesContext
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:mariadb://${OCP_METADB_HOST:127.0.0.1}:${OCP_METADB_PORT:3306}/ocp_configurl"
                + "?createDatabaseIfNotExist=true",
        "ocp.metadb.database=ocp_configurl",
        "ocp.multi-cluster.enabled=true"})
class McConfigServerRepoTest {

    private static final String RS_LIST = "[{\"address\":\"127.0.0.1:2882\",\"role\":\"LEADER\",\"sql_port\":2881}]";

    @Autowired
    private McConfigServerRepo repo;
    @Autowired
    private OcpClusterManager ocpClusterManager;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void rootServerListAndTenantServiceNamesGoThroughTheLeaderDirectory() {
        // Loads the OCP cluster cache before any repo call.
        ocpClusterManager.onRefreshOcpClusterCacheEvent(new RefreshOcpClusterCacheEvent());
        // No transaction rolls back this test, so rows from earlier runs in the created database
        // are deleted before seeding.
        jdbcTemplate.update("DELETE FROM mc_ob_cluster WHERE ob_cluster_name = 'mc-cu'");
        jdbcTemplate.update("DELETE FROM mc_ob_tenant WHERE cluster_name = 'mc-cu'");
        // ocp_ob_cluster_id 5 is what the repo returns as the cluster id; the type starts as
        // STANDBY, and PRIMARY is passed to the update below.
        jdbcTemplate.update("INSERT INTO mc_ob_cluster (ocp_cluster_id, ob_cluster_name, ob_cluster_id, "
                + "ocp_ob_cluster_id, type) VALUES (1, 'mc-cu', 21, 5, 'STANDBY')");
        jdbcTemplate.update("INSERT INTO mc_ob_tenant (ocp_cluster_id, tenant_id, tenant_name, ob_tenant_id, role, "
                + "cluster_name, service_name, service_name_status) "
                + "VALUES (1, 7, 'mc-t1', 1001, 'PRIMARY', 'mc-cu', 'MC_SVC', 'VALID')");

        // The argument order here is name, cluster id, role, then JSON.
        repo.updateObClusterRootServer("mc-cu", 21L, "PRIMARY", RS_LIST);

        ObClusterInfo cluster = repo.selectObClusterByNameAndObClusterId("mc-cu", 21L);
        assertThat(cluster.getRootserverJson()).isEqualTo(RS_LIST);
        // The id read back is ocp_ob_cluster_id 5, not ob_cluster_id 21.
        assertThat(cluster.getId()).isEqualTo(5L);
        // A lookup by name alone returns only this cluster, equal to the one read by name and id.
        assertThat(repo.selectObClusterByName("mc-cu")).containsExactly(cluster);
        // The seeded "MC_SVC" reads back lowercased as "mc_svc".
        assertThat(repo.selectObTenantByClusterNameAndObClusterId("mc-cu", 21L)).singleElement()
                .extracting(ObTenantInfo::getName, ObTenantInfo::getServiceName)
                .containsExactly("mc-t1", "mc_svc");
    }
}
