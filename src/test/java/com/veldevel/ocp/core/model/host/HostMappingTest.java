/*
 * Checks that a host entity converts into the Host model together with its region, IDC, host type,
 * services and agent. It also checks that the mappers turn IDC, region and host statistics into
 * their model types. The test data helpers are chained so each entity refers to the one made
 * before it: a region, then an IDC in that region, then hosts in that IDC with a host type, then a
 * service and an agent attached to the chosen host.
 */
package com.veldevel.ocp.core.model.host;

import static com.veldevel.ocp.core.test.util.ComputeTestUtils.makeHostAgentTestData;
import static com.veldevel.ocp.core.test.util.ComputeTestUtils.makeHostServiceTestData;
import static com.veldevel.ocp.core.test.util.ComputeTestUtils.makeHostTestData;
import static com.veldevel.ocp.core.test.util.ComputeTestUtils.makeHostTypeTestData;
import static com.veldevel.ocp.core.test.util.ComputeTestUtils.makeIdcTestData;
import static com.veldevel.ocp.core.test.util.ComputeTestUtils.makeRegionTestData;
import static org.assertj.core.api.Assertions.assertThat;

import com.veldevel.ocp.core.constant.compute.HostAgentStatus;
import com.veldevel.ocp.core.metadb.dao.stats.HostStats;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.IdcEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.RegionEntity;
import com.veldevel.ocp.core.model.mappers.HostMapper;
import com.veldevel.ocp.core.model.mappers.HostMapperImpl;
import com.veldevel.ocp.core.model.mappers.HostStatsMapper;
import com.veldevel.ocp.core.model.mappers.HostStatsMapperImpl;

import java.util.List;

import org.junit.jupiter.api.Test;

class HostMappingTest {

    @Test
    void hostEntityAndItsPartsMapToTheModel() {
        RegionEntity region = makeRegionTestData(1).get(0);
        IdcEntity idc = makeIdcTestData(region, 1).get(0);
        // Two hosts are made and the second (index 1) is taken, so the expected values below, such
        // as the service name starting with "host2", are those of that second host.
        HostEntity entity = makeHostTestData(idc, makeHostTypeTestData(1).get(0), 2).get(1);
        // Services and agent are attached before Host.from runs, because the service, agent
        // version and agent status assertions read them from the converted model.
        entity.setServices(List.of(makeHostServiceTestData(entity)));
        entity.setAgent(makeHostAgentTestData(entity));

        Host host = Host.from(entity);
        assertThat(host.getOperatingSystemRelease()).isEqualTo("el6");
        assertThat(host.getOperatingSystemVersion()).isEqualTo("2.6.32");
        assertThat(host.getArchitecture()).isEqualTo("x86_64");
        assertThat(host.getKind()).isEqualTo("DEDICATED_CONTAINER");
        assertThat(host.getPublishPorts()).contains("8080:80");
        assertThat(host.getServices()).singleElement().extracting(ServiceSummary::getName).isEqualTo("host2_ob_cluster_");
        assertThat(host.getIdcName()).isEqualTo("idc1");
        assertThat(host.getRegionName()).isEqualTo("region1");
        assertThat(host.getTypeName()).isEqualTo("hostType1");
        assertThat(host.getVpcId()).isEqualTo(1L);
        assertThat(host.getHostAgentVersion()).isEqualTo("3.2.0");
        assertThat(host.getHostAgentStatus()).isEqualTo(HostAgentStatus.AVAILABLE);

        // The INSTANCE field is expected to hold a HostMapperImpl rather than some other
        // HostMapper implementation.
        assertThat(HostMapper.INSTANCE).isInstanceOf(HostMapperImpl.class);
        Idc mappedIdc = HostMapper.INSTANCE.toIdc(idc);
        assertThat(mappedIdc.getRegionId()).isEqualTo(1L);
        assertThat(mappedIdc.getRegionName()).isEqualTo("region1");
        // The region gets its IDC list only here, so toRegion sees exactly one IDC, and the mapped
        // list is expected to equal that same entity.
        region.setIdcs(List.of(idc));
        assertThat(HostMapper.INSTANCE.toRegion(region).getIdcs()).containsExactly(idc);
        assertThat(HostStatsMapper.INSTANCE).isInstanceOf(HostStatsMapperImpl.class);
        // The HostStats arguments are the IDC name, then 3 and 2; the assertions show that the
        // second becomes the host count and the third the observer count.
        HostIdcStats stats = HostStatsMapper.INSTANCE.toHostIdcStats(new HostStats("idc1", 3L, 2L));
        assertThat(stats.getHostCount()).isEqualTo(3L);
        assertThat(stats.getObServerCount()).isEqualTo(2L);
    }
}
