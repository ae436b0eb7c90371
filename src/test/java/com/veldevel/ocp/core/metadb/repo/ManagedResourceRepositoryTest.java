/*
 * Integration test that builds a small graph of managed resources and checks that each
 * repository's custom finders see it. The graph is a VPC, a host, an OB cluster with one tenant, a
 * proxy cluster linked to that cluster, a binlog cluster with one server, and a log service
 * cluster with a zone and a server. Entities are saved parent first, so children can refer to
 * generated ids. Only the last save flushes, and the EntityManager is then cleared so the queries
 * run against stored rows. The surrounding test transaction is rolled back afterwards.
 */
package com.veldevel.ocp.core.metadb.repo;

import static org.assertj.core.api.Assertions.assertThat;

import com.veldevel.ocp.common.lang.Pair;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterStatus;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogClusterEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogServerEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.repo.BinlogClusterRepository;
import com.veldevel.ocp.core.metadb.repo.binlog.repo.BinlogServerRepository;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.VpcEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.repository.HostOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.compute.host.repository.HostRepository;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceClusterEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceServerEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceZoneEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.repository.LogServiceClusterRepository;
import com.veldevel.ocp.core.metadb.repo.logservice.repository.LogServiceServerRepository;
import com.veldevel.ocp.core.metadb.repo.logservice.repository.LogServiceZoneRepository;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverview;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObClusterRepository;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObTenantRepository;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObLinkEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyClusterEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.repository.ObLinkRepository;
import com.veldevel.ocp.core.metadb.repo.obproxy.repository.ObproxyClusterRepository;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Persistence;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class ManagedResourceRepositoryTest {

    @Autowired
    private EntityManager entityManager;
    @Autowired
    private HostRepository hostRepository;
    @Autowired
    private HostOverviewRepository hostOverviewRepository;
    @Autowired
    private ObClusterRepository obClusterRepository;
    @Autowired
    private ObTenantRepository obTenantRepository;
    @Autowired
    private ObproxyClusterRepository obproxyClusterRepository;
    @Autowired
    private ObLinkRepository obLinkRepository;
    @Autowired
    private BinlogClusterRepository binlogClusterRepository;
    @Autowired
    private BinlogServerRepository binlogServerRepository;
    @Autowired
    private LogServiceClusterRepository logServiceClusterRepository;
    @Autowired
    private LogServiceZoneRepository logServiceZoneRepository;
    @Autowired
    private LogServiceServerRepository logServiceServerRepository;

    @Test
    void managedResourcesAreSavedAndFoundByTheirFinders() {
        // The VPC has no repository among the fields here, so it is persisted directly; the host
        // and the cluster both point at it, and the cluster overview later reports its name.
        VpcEntity vpc = VpcEntity.builder().name("managed-vpc").build();
        entityManager.persist(vpc);
        // The host id is reused by the binlog and log service servers, which store it as a plain
        // id rather than as an entity reference.
        HostEntity host = hostRepository.save(HostEntity.builder().name("managed-host").innerIpAddress("10.1.1.1")
                .vpc(vpc).build());
        // obClusterId 11 is repeated on the link and in findByObClusterNameAndObClusterId, which
        // matches the proxy by this name and id pair rather than by the cluster's entity id.
        ObClusterEntity cluster = obClusterRepository.save(ObClusterEntity.builder().name("managed-cluster")
                .obClusterId(11L).status(ObClusterStatus.RUNNING).vpc(vpc).build());
        ObTenantEntity tenant = obTenantRepository.save(ObTenantEntity.builder().name("managed-tenant")
                .obTenantId(1002L).obCluster(cluster).build());
        ObproxyClusterEntity proxy = obproxyClusterRepository.save(ObproxyClusterEntity.builder().name("managed-proxy")
                .build());
        // The link refers to the OB cluster only by its name and obClusterId, not by the saved
        // cluster entity.
        obLinkRepository.save(ObLinkEntity.builder().obproxyCluster(proxy).obClusterName("managed-cluster")
                .obClusterId(11L).build());
        BinlogClusterEntity binlog = binlogClusterRepository.save(BinlogClusterEntity.builder().name("managed-binlog")
                .build());
        binlogServerRepository.save(BinlogServerEntity.builder().cluster(binlog).hostId(host.getId()).build());
        LogServiceClusterEntity logService = logServiceClusterRepository.save(LogServiceClusterEntity.builder()
                .name("managed-logservice").build());
        // The zone records the log service cluster by id, while the server refers only to the
        // zone, so findAllByClusterId on servers has to reach the cluster through the zone.
        LogServiceZoneEntity zone = logServiceZoneRepository.save(LogServiceZoneEntity.builder()
                .clusterId(logService.getId()).name("zone1").build());
        // This is the only flush; it writes every pending insert in the persistence context, so
        // the earlier plain save calls reach the database before the clear.
        logServiceServerRepository.saveAndFlush(LogServiceServerEntity.builder().zone(zone).ip("10.1.1.1")
                .svrPort(2882).hostId(host.getId()).build());
        // Detaches everything, so the lookups below, including the loaded-state check on obLinks,
        // start from freshly loaded instances.
        entityManager.clear();

        assertThat(hostOverviewRepository.findAllIdNamePairByIdsIn(List.of(host.getId())))
                .containsExactly(Pair.of(host.getId(), "10.1.1.1"));
        // Both overview figures are derived: the VPC name comes through the cluster's VPC
        // reference and the tenant count from the one saved tenant, so they check those joins.
        ObClusterOverview overview = obClusterRepository.findOverviewById(cluster.getId());
        assertThat(overview.getVpcName()).isEqualTo("managed-vpc");
        assertThat(overview.getTenantCount()).isEqualTo(1L);
        assertThat(obTenantRepository.findByObCluster_IdAndName(cluster.getId(), "managed-tenant").orElseThrow()
                .getId()).isEqualTo(tenant.getId());
        // Reading the cluster name through each tenant checks that the tenant-to-cluster reference
        // resolves after the clear.
        assertThat(obTenantRepository.findAllById(List.of(tenant.getId())))
                .extracting(t -> t.getObCluster().getName()).containsExactly("managed-cluster");
        ObproxyClusterEntity graphProxy = obproxyClusterRepository.findAllById(List.of(proxy.getId())).get(0);
        // isLoaded must be true straight after findAllById, so that finder has to fetch the links
        // together with the proxy instead of leaving them for a later load.
        assertThat(Persistence.getPersistenceUtil().isLoaded(graphProxy, "obLinks")).isTrue();
        assertThat(graphProxy.getObLinks()).extracting(ObLinkEntity::getObClusterName)
                .containsExactly("managed-cluster");
        assertThat(obproxyClusterRepository.findByObClusterNameAndObClusterId("managed-cluster", 11L))
                .extracting(ObproxyClusterEntity::getId).containsExactly(proxy.getId());
        assertThat(binlogClusterRepository.findByName("managed-binlog").orElseThrow().getId())
                .isEqualTo(binlog.getId());
        // The binlog server stored only the host id, and this finder must return it for the given
        // cluster ids.
        assertThat(binlogServerRepository.findAllHostIdByClusterIds(List.of(binlog.getId())))
                .containsExactly(host.getId());
        assertThat(logServiceServerRepository.findAllByClusterId(logService.getId()))
                .extracting(LogServiceServerEntity::getIp).containsExactly("10.1.1.1");
        assertThat(logServiceZoneRepository.findByClusterIdAndName(logService.getId(), "zone1")).isPresent();
    }
}
