/*
 * Builds in-memory compute entities for tests: VPCs, regions, IDCs, host types, hosts, host
 * overviews, a host service, a host agent and agent process rows. The builders chain together: a
 * region feeds makeIdcTestData, an IDC and a host type feed the host builders, and a host feeds
 * the service, agent and process builders. The two process builders assemble that chain themselves
 * and attach everything to the first of ten hosts. Ids start at 1 and names carry the index, so
 * separate calls reuse the same ids.
 */
package com.veldevel.ocp.core.test.util;

import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.constant.compute.HostAgentProcessStartMode;
import com.veldevel.ocp.core.constant.compute.HostAgentStatus;
import com.veldevel.ocp.core.constant.compute.HostKind;
import com.veldevel.ocp.core.constant.compute.HostProcessType;
import com.veldevel.ocp.core.constant.compute.HostServiceType;
import com.veldevel.ocp.core.constant.compute.HostStatus;
import com.veldevel.ocp.core.metadb.repo.compute.agent.HostAgentEntity;
import com.veldevel.ocp.core.metadb.repo.compute.agent.HostAgentProcessEntity;
import com.veldevel.ocp.core.metadb.repo.compute.agent.HostAgentProcessMetaEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostOverviewEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostProcessEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostProcessMetaEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostServiceEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostTypeEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.IdcEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.RegionEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.VpcEntity;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ComputeTestUtils extends BaseTestUtils {

    public static List<VpcEntity> makeVpcTestData(int totalElements) {
        // The assertion is checked only when assertions are enabled; a count of zero or less
        // otherwise returns an empty list because the loop never runs.
        assert totalElements > 0;
        List<VpcEntity> vpcEntities = new ArrayList<>();
        for (int i = 1; i <= totalElements; i++) {
            // No id is set here, unlike the other list builders, so VPC ids keep the entity's
            // default.
            VpcEntity vpcEntity = new VpcEntity();
            vpcEntity.setName("vpc" + i);
            vpcEntity.setConfigServerUrl("http://127.0.0.1:8080");
            vpcEntities.add(vpcEntity);
        }
        return vpcEntities;
    }

    public static List<RegionEntity> makeRegionTestData(int totalElements) {
        assert totalElements > 0;
        List<RegionEntity> regionList = new ArrayList<>();
        for (int i = 1; i <= totalElements; i++) {
            RegionEntity region = new RegionEntity();
            region.setId(new Long(i));
            region.setName("region" + i);
            regionList.add(region);
        }
        return regionList;
    }

    public static List<IdcEntity> makeIdcTestData(RegionEntity region, int totalElements) {
        assert totalElements > 0;
        List<IdcEntity> idcList = new ArrayList<>();
        for (int i = 1; i <= totalElements; i++) {
            IdcEntity idc = new IdcEntity();
            idc.setId(new Long(i));
            idc.setName("idc" + i);
            // Every IDC shares the one region object passed in, so a change made through one IDC
            // shows in all of them.
            idc.setRegion(region);
            idcList.add(idc);
        }
        return idcList;
    }

    public static List<HostTypeEntity> makeHostTypeTestData(int totalElements) {
        assert totalElements > 0;
        List<HostTypeEntity> hostTypeList = new ArrayList<>();
        for (int i = 1; i <= totalElements; i++) {
            HostTypeEntity hostType = new HostTypeEntity();
            hostType.setId(new Long(i));
            hostType.setName("hostType" + i);
            hostTypeList.add(hostType);
        }
        return hostTypeList;
    }

    public static List<HostEntity> makeHostTestData(IdcEntity idc, HostTypeEntity hostType, int totalElements) {
        assert totalElements > 0;
        assert totalElements < 255;

        List<HostEntity> hostList = new ArrayList<>();
        for (int i = 1; i <= totalElements; i++) {
            HostEntity host = new HostEntity();

            host.setId((long) i);
            host.setName("host" + i);
            host.setOperatingSystem("2.6.32-220.23.2.ali878.el6.x86_64");
            host.setInnerIpAddress("10.10.10." + i);
            host.setSshPort(22);
            host.setIdc(idc);
            // Each host gets its own VPC object, and that object carries only the system VPC id.
            VpcEntity vpcEntity = new VpcEntity();
            vpcEntity.setId(OcpConstant.SYSTEM_VPC_ID);
            host.setVpc(vpcEntity);
            host.setHostType(hostType);
            // Status and kind rotate with i % 4. host1 is AVAILABLE, host2 ONLINE and host3
            // OFFLINE, all containers with four published port mappings. host4 is NEW, a physical
            // machine with no publish ports set. The cycle repeats from host5.
            if (i % 4 == 0) {
                host.setStatus(HostStatus.NEW);
                host.setKind(HostKind.DEDICATED_PHYSICAL_MACHINE);
            } else if (i % 4 == 1) {
                host.setStatus(HostStatus.AVAILABLE);
                host.setKind(HostKind.DEDICATED_CONTAINER);
                // Arrays.asList gives a fixed-size list, so entries can be replaced but not added
                // or removed.
                host.setPublishPorts(Arrays.asList("8080:80", "8081:100", "8082:200", "8083:400"));
            } else if (i % 4 == 2) {
                host.setStatus(HostStatus.ONLINE);
                host.setKind(HostKind.DEDICATED_CONTAINER);
                host.setPublishPorts(Arrays.asList("8080:80", "8081:100", "8082:200", "8083:400"));
            } else {
                host.setStatus(HostStatus.OFFLINE);
                host.setKind(HostKind.DEDICATED_CONTAINER);
                host.setPublishPorts(Arrays.asList("8080:80", "8081:100", "8082:200", "8083:400"));
            }
            // Services start as an empty immutable list, so a test that needs services must
            // replace the list rather than add to it.
            host.setServices(Collections.emptyList());
            hostList.add(host);
        }
        return hostList;
    }

    /**
     * Mirrors makeHostTestData field for field for the overview entity, except that no service
     * list is set.
     */
    public static List<HostOverviewEntity> makeHostOverviewTestData(IdcEntity idc, HostTypeEntity hostType, int totalElements) {
        assert totalElements > 0;
        assert totalElements < 255;

        List<HostOverviewEntity> hostList = new ArrayList<>();
        for (int i = 1; i <= totalElements; i++) {
            HostOverviewEntity host = new HostOverviewEntity();

            host.setId((long) i);
            host.setName("host" + i);
            host.setOperatingSystem("2.6.32-220.23.2.ali878.el6.x86_64");
            host.setInnerIpAddress("10.10.10." + i);
            host.setSshPort(22);
            host.setIdc(idc);
            VpcEntity vpcEntity = new VpcEntity();
            vpcEntity.setId(OcpConstant.SYSTEM_VPC_ID);
            host.setVpc(vpcEntity);
            host.setHostType(hostType);
            if (i % 4 == 0) {
                host.setStatus(HostStatus.NEW);
                host.setKind(HostKind.DEDICATED_PHYSICAL_MACHINE);
            } else if (i % 4 == 1) {
                host.setStatus(HostStatus.AVAILABLE);
                host.setKind(HostKind.DEDICATED_CONTAINER);
                host.setPublishPorts(Arrays.asList("8080:80", "8081:100", "8082:200", "8083:400"));
            } else if (i % 4 == 2) {
                host.setStatus(HostStatus.ONLINE);
                host.setKind(HostKind.DEDICATED_CONTAINER);
                host.setPublishPorts(Arrays.asList("8080:80", "8081:100", "8082:200", "8083:400"));
            } else {
                host.setStatus(HostStatus.OFFLINE);
                host.setKind(HostKind.DEDICATED_CONTAINER);
                host.setPublishPorts(Arrays.asList("8080:80", "8081:100", "8082:200", "8083:400"));
            }
            hostList.add(host);
        }
        return hostList;
    }

    public static HostServiceEntity makeHostServiceTestData(HostEntity host) {
        HostServiceEntity entity = new HostServiceEntity();
        entity.setHost(host);
        entity.setType(HostServiceType.OB_CLUSTER);
        // The name is the host name plus a suffix, so host1 gives host1_ob_cluster_. A null host
        // throws NullPointerException here.
        entity.setName(host.getName() + "_ob_cluster_");
        entity.setVersion("1.2.3");
        return entity;
    }

    public static HostAgentEntity makeHostAgentTestData(HostEntity host) {
        HostAgentEntity agent = new HostAgentEntity();
        agent.setHost(host);
        // The agent id is 1 whichever host is passed, so agents built for different hosts share
        // the same id.
        agent.setId(1L);
        agent.setVersion("3.2.0");
        agent.setInstallHome("/home/ocp/agent");
        agent.setLogHome("/home/ocp/agent/log");
        agent.setStatus(HostAgentStatus.AVAILABLE);
        // One timestamp is read and reused, so the create time and update time are identical.
        OffsetDateTime time = OffsetDateTime.now();
        agent.setCreateTime(time);
        agent.setUpdateTime(time);
        return agent;
    }

    public static List<HostAgentProcessEntity> makeHostAgentProcessTestData() {
        // Each helper is asked for one item and the first is taken, so the region, IDC and host
        // type all have id 1.
        RegionEntity region = makeRegionTestData(1).get(0);
        IdcEntity idc = makeIdcTestData(region, 1).get(0);
        HostTypeEntity hostType = makeHostTypeTestData(1).get(0);
        // Ten hosts are built, but only the first, host1 (an AVAILABLE container), receives the
        // processes.
        List<HostEntity> hosts = makeHostTestData(idc, hostType, 10);
        HostEntity host = hosts.get(0);

        // The order is fixed: ids 1 to 4 go to ocp_agentd, pos_proxy, node_exporter and
        // ocp_monagent. Only node_exporter is operable. ocp_agentd and ocp_monagent start AUTO,
        // and the other two start ALWAYS.
        List<HostAgentProcessEntity> result = new LinkedList<>();
        result.add(makeOcpAgentD(host));
        result.add(makePosProxy(host));
        result.add(makeNodeExporter(host));
        result.add(makeOcpMonagent(host));
        return result;
    }

    public static List<HostProcessEntity> makeHostProcessTestData() {
        List<HostProcessEntity> result = new LinkedList<>();
        // This process meta pairs id 1 with the pos_proxy alias, while
        // makeHostAgentProcessTestData gives id 1 to ocp_agentd and id 2 to pos_proxy. Meta ids
        // from the two builders therefore do not identify the same alias.
        HostProcessMetaEntity processMeta = new HostProcessMetaEntity();
        processMeta.setId(1L);
        processMeta.setType(HostProcessType.OCP_AGENT);
        processMeta.setAlias("pos_proxy");
        processMeta.setLogFilePattern("${logHome}/pos_proxy.log*");

        RegionEntity region = makeRegionTestData(1).get(0);
        IdcEntity idc = makeIdcTestData(region, 1).get(0);
        HostTypeEntity hostType = makeHostTypeTestData(1).get(0);
        List<HostEntity> hosts = makeHostTestData(idc, hostType, 10);

        HostProcessEntity hostProcess = new HostProcessEntity();
        hostProcess.setId(1L);
        hostProcess.setHost(hosts.get(0));
        hostProcess.setMeta(processMeta);
        result.add(hostProcess);

        return result;
    }

    /**
     * Builds the chain process meta, host process, agent process meta and agent process, all with
     * id 1. The host process and the agent process meta share one process meta object.
     */
    private static HostAgentProcessEntity makeOcpAgentD(HostEntity host) {
        HostProcessMetaEntity processMeta = new HostProcessMetaEntity();
        processMeta.setId(1L);
        processMeta.setType(HostProcessType.OCP_AGENT);
        processMeta.setAlias("ocp_agentd");
        processMeta.setLogFilePattern("${logHome}/ocp_agentd.log*");

        HostProcessEntity hostProcess = new HostProcessEntity();
        hostProcess.setId(1L);
        hostProcess.setHost(host);
        hostProcess.setMeta(processMeta);

        HostAgentProcessMetaEntity agentProcessMeta = new HostAgentProcessMetaEntity();
        agentProcessMeta.setId(1L);
        agentProcessMeta.setProcessMeta(processMeta);
        // The start mode is stored as the enum's string form, not as the enum itself.
        agentProcessMeta.setStartMode(HostAgentProcessStartMode.AUTO.toString());
        agentProcessMeta.setOperable(false);

        HostAgentProcessEntity agentProcess = new HostAgentProcessEntity();
        agentProcess.setId(1L);
        agentProcess.setHostProcess(hostProcess);
        agentProcess.setAgentProcessMeta(agentProcessMeta);
        return agentProcess;
    }

    /**
     * Same chain as makeOcpAgentD, with id 2 and the ALWAYS start mode.
     */
    private static HostAgentProcessEntity makePosProxy(HostEntity host) {
        HostProcessMetaEntity processMeta = new HostProcessMetaEntity();
        processMeta.setId(2L);
        processMeta.setType(HostProcessType.OCP_AGENT);
        processMeta.setAlias("pos_proxy");
        processMeta.setLogFilePattern("${logHome}/pos_proxy.log*");

        HostProcessEntity hostProcess = new HostProcessEntity();
        hostProcess.setId(2L);
        hostProcess.setHost(host);
        hostProcess.setMeta(processMeta);

        HostAgentProcessMetaEntity agentProcessMeta = new HostAgentProcessMetaEntity();
        agentProcessMeta.setId(2L);
        agentProcessMeta.setProcessMeta(processMeta);
        agentProcessMeta.setStartMode(HostAgentProcessStartMode.ALWAYS.toString());
        agentProcessMeta.setOperable(false);

        HostAgentProcessEntity agentProcess = new HostAgentProcessEntity();
        agentProcess.setId(2L);
        agentProcess.setHostProcess(hostProcess);
        agentProcess.setAgentProcessMeta(agentProcessMeta);
        return agentProcess;
    }

    /**
     * Same chain with id 3; this is the one agent process marked operable.
     */
    private static HostAgentProcessEntity makeNodeExporter(HostEntity host) {
        HostProcessMetaEntity processMeta = new HostProcessMetaEntity();
        processMeta.setId(3L);
        processMeta.setType(HostProcessType.OCP_AGENT);
        processMeta.setAlias("node_exporter");
        processMeta.setLogFilePattern("${logHome}/node_exporter.log*");

        HostProcessEntity hostProcess = new HostProcessEntity();
        hostProcess.setId(3L);
        hostProcess.setHost(host);
        hostProcess.setMeta(processMeta);

        HostAgentProcessMetaEntity agentProcessMeta = new HostAgentProcessMetaEntity();
        agentProcessMeta.setId(3L);
        agentProcessMeta.setProcessMeta(processMeta);
        agentProcessMeta.setStartMode(HostAgentProcessStartMode.ALWAYS.toString());
        agentProcessMeta.setOperable(true);

        HostAgentProcessEntity agentProcess = new HostAgentProcessEntity();
        agentProcess.setId(3L);
        agentProcess.setHostProcess(hostProcess);
        agentProcess.setAgentProcessMeta(agentProcessMeta);
        return agentProcess;
    }

    /**
     * Same chain with id 4 and the AUTO start mode; the log pattern uses monagent.log rather than
     * the alias.
     */
    private static HostAgentProcessEntity makeOcpMonagent(HostEntity host) {
        HostProcessMetaEntity processMeta = new HostProcessMetaEntity();
        processMeta.setId(4L);
        processMeta.setType(HostProcessType.OCP_AGENT);
        processMeta.setAlias("ocp_monagent");
        processMeta.setLogFilePattern("${logHome}/monagent.log*");

        HostProcessEntity hostProcess = new HostProcessEntity();
        hostProcess.setId(4L);
        hostProcess.setHost(host);
        hostProcess.setMeta(processMeta);

        HostAgentProcessMetaEntity agentProcessMeta = new HostAgentProcessMetaEntity();
        agentProcessMeta.setId(4L);
        agentProcessMeta.setProcessMeta(processMeta);
        agentProcessMeta.setStartMode(HostAgentProcessStartMode.AUTO.toString());
        agentProcessMeta.setOperable(false);

        HostAgentProcessEntity agentProcess = new HostAgentProcessEntity();
        agentProcess.setId(4L);
        agentProcess.setHostProcess(hostProcess);
        agentProcess.setAgentProcessMeta(agentProcessMeta);
        return agentProcess;
    }
}
