/*
 * Exercises the config URL mappers against the database inside a transaction that Spring rolls
 * back after the test, so the inserted rows never persist. It inserts a cluster group, a cluster,
 * a tenant, IDC info and a cluster index row, and checks what each mapper writes and reads back.
 * It ends by taking the cluster offline and confirming that its root servers no longer appear.
 */
package com.veldevel.ocp.core.configurl.dao;

import static org.assertj.core.api.Assertions.assertThat;

import com.veldevel.ocp.core.configurl.model.ObTenantInfo;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterGroupEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class ConfigUrlMapperTest {

    /**
     * A one-server root server list, compared verbatim after it is stored and read back.
     */
    private static final String RS_LIST = "[{\"address\":\"127.0.0.1:2882\",\"role\":\"LEADER\",\"sql_port\":2881}]";

    @Autowired
    private ObClusterGroupMapper groupMapper;
    @Autowired
    private ObClusterMapper clusterMapper;
    @Autowired
    private ObTenantMapper tenantMapper;
    @Autowired
    private ObClusterIdcInfoMapper idcInfoMapper;
    @Autowired
    private ObClusterIdxIdMapper idxIdMapper;

    @Test
    void rootServerListAndTenantServiceNamesAreWrittenAndReadBack() {
        ObClusterGroupEntity group = ObClusterGroupEntity.builder().name("cu-group").build();
        // The insert fills the generated id that the cluster below uses as its groupId.
        groupMapper.insert(group);
        ObClusterEntity cluster = ObClusterEntity.builder().name("cu-c1").obClusterId(11L).groupId(group.getId())
                .obVersion("4.2.1").build();
        clusterMapper.insert(cluster);
        assertThat(cluster.getId()).isNotNull();

        // Returns 1 because exactly the one cluster matches the name and cluster id 11.
        assertThat(clusterMapper.updateRootserverByNameAndObClusterId("cu-c1", 11L, RS_LIST, "PRIMARY")).isEqualTo(1);
        // The update above set the role to PRIMARY, which this query selects.
        ObClusterRootserver latest = clusterMapper.selectLatestPrimaryByName("cu-c1");
        assertThat(latest.getRootserverJson()).isEqualTo(RS_LIST);
        assertThat(latest.getObClusterId()).isEqualTo(11L);
        assertThat(latest.getRootserverUpdateTime()).isNotNull();
        // The cluster lookup joins to its group to supply the group name.
        assertThat(clusterMapper.selectObClusterByNameAndObClusterId("cu-c1", 11L).getGroupName())
                .isEqualTo("cu-group");

        tenantMapper.insert(ObTenantEntity.builder().obTenantId(1001L).name("cu-t1").obCluster(cluster).build());
        tenantMapper.updateRoleAndServiceName(cluster.getId(), "cu-t1", "PRIMARY", "CU_SVC");
        // The stored "CU_SVC" reads back lowercased as "cu_svc", together with its role and
        // cluster name.
        assertThat(tenantMapper.selectByClusterNameAndObClusterId("cu-c1", 11L)).singleElement()
                .extracting(ObTenantInfo::getServiceName, ObTenantInfo::getRole, ObTenantInfo::getClusterName)
                .containsExactly("cu_svc", "PRIMARY", "cu-c1");
        // Clearing the service name takes the tenant out of the config URL.
        tenantMapper.updateRoleAndServiceName(cluster.getId(), "cu-t1", "STANDBY", null);
        // With its service name null and its role STANDBY, the tenant no longer appears.
        assertThat(tenantMapper.selectByClusterNameAndObClusterId("cu-c1", 11L)).isEmpty();

        idcInfoMapper.insert(ObClusterIdcInfoEntity.builder().clusterName("cu-c1").clusterId(11L).region("r1")
                .idc("idc1").build());
        assertThat(idcInfoMapper.selectIdcRegionInfoByClusterNameAndId("cu-c1", 11L))
                .containsExactly(ObClusterIdcRegion.ofIdcRegion("idc1", "r1"));
        idxIdMapper.insert(ObClusterIdxIdEntity.builder().clusterName("cu-c1").clusterIdx(0L).clusterId(11L).build());
        // Index 0 for "cu-c1" resolves to cluster id 11.
        assertThat(idxIdMapper.selectClusterIdByNameAndIdx("cu-c1", 0L)).isEqualTo(11L);

        assertThat(clusterMapper.offlineByNameAndObClusterId("cu-c1", 11L)).isEqualTo(1);
        // After one cluster row goes offline, the name lists no root servers.
        assertThat(clusterMapper.selectRootServersByName("cu-c1")).isEmpty();
    }
}
