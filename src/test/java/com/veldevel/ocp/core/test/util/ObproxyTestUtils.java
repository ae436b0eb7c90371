/*
 * Builds OBProxy cluster, server, link, parameter-change and parameter-info entities for tests.
 * makeObproxyClusters drives the other builders: cluster i receives i links, i servers and i
 * parameter changes. makeObproxyCluster then sets the back-references from each link and server to
 * its cluster. Server indexes advance across clusters, so host ids and derived IPs do not overlap
 * between clusters. The entities are built in memory and are not persisted.
 */
package com.veldevel.ocp.core.test.util;

import com.veldevel.ocp.core.constant.obproxy.ObproxyParameterType;
import com.veldevel.ocp.core.constant.obproxy.ObproxyServerStatus;
import com.veldevel.ocp.core.constant.operation.OperateStatus;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.VpcEntity;
import com.veldevel.ocp.core.metadb.repo.iam.UserEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObLinkEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyClusterEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyParameterChangeEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyParameterInfoEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyServerEntity;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ObproxyTestUtils extends BaseTestUtils {
    /**
     * Clusters are numbered from 1. A number of 0 or less returns an empty list. The same user,
     * with id 100, is recorded as creator on every cluster.
     */
    public static List<ObproxyClusterEntity> makeObproxyClusters(int number) {
        UserEntity userEntity = new UserEntity();
        userEntity.setId(100L);
        userEntity.setUsername("admin");
        int obproxyServerIdx = 1;
        List<ObproxyClusterEntity> obproxyClusters = new ArrayList<>();
        for (int i = 1; i < number + 1; i++) {
            String clusterName = String.format("cluster_%s", i);
            Set<ObLinkEntity> obLinks = makeObLinks(clusterName, i);
            Set<ObproxyServerEntity> obproxyServers = makeObproxyServers(obproxyServerIdx, i);
            Set<ObproxyParameterChangeEntity> parameterChanges = makeParameterChanges(clusterName, i);
            // Advancing by the count just used keeps server ranges disjoint. Cluster 1 takes
            // server 1, cluster 2 takes servers 2–3 and cluster 3 takes servers 4–6, with idx then
            // at 7.
            obproxyServerIdx += i;
            ObproxyClusterEntity obproxyClusterEntity = makeObproxyCluster(clusterName, userEntity, obproxyServers,
                    obLinks, parameterChanges);
            obproxyClusters.add(obproxyClusterEntity);
        }
        return obproxyClusters;
    }

    /**
     * Each call creates its own VPC object, always with id 1001, so clusters share the VPC id but
     * not the instance. The parameter-change set is accepted here but not assigned to the entity.
     */
    public static ObproxyClusterEntity makeObproxyCluster(String clusterName,
            UserEntity userEntity, Set<ObproxyServerEntity> obproxyServers, Set<ObLinkEntity> obLinks,
            Set<ObproxyParameterChangeEntity> parameterChanges) {
        ObproxyClusterEntity testEntity = new ObproxyClusterEntity();
        testEntity.setName(clusterName);
        testEntity.setObLinks(obLinks);
        testEntity.setServers(obproxyServers);
        testEntity.setParameterVersion(1L);
        testEntity.setCreatorId(userEntity.getId());
        VpcEntity vpcEntity = new VpcEntity();
        vpcEntity.setId(1001L);
        vpcEntity.setName("vpc1");
        testEntity.setVpc(vpcEntity);
        // The owning side of each link and server must point back to the cluster, or navigation
        // from the child and any relation mapping based on it would miss the cluster.
        for (ObLinkEntity obLink : obLinks) {
            obLink.setObproxyCluster(testEntity);
        }
        for (ObproxyServerEntity obproxyServer : obproxyServers) {
            obproxyServer.setCluster(testEntity);
        }
        return testEntity;
    }

    /**
     * Indexes run from 0 to number−1. A cluster named "cluster_2" gets changes "cluster_2_0" and
     * "cluster_2_1".
     */
    public static Set<ObproxyParameterChangeEntity> makeParameterChanges(String clusterNamePrefix, int number) {
        Set<ObproxyParameterChangeEntity> entitySet = new HashSet<>();
        for (int i = 0; i < number; i++) {
            entitySet.add(makeObproxyClusterParameterChange(clusterNamePrefix, i));
        }
        return entitySet;
    }

    private static ObproxyParameterChangeEntity makeObproxyClusterParameterChange(String clusterNamePrefix, int idx) {
        ObproxyParameterChangeEntity entity = new ObproxyParameterChangeEntity();
        entity.setName(String.format("%s_%s", clusterNamePrefix, idx));
        // Operator id and version both equal the index. Both timestamps come from the clock at
        // build time, so they differ between runs.
        entity.setOperatorId((long) idx);
        entity.setUpdateTime(OffsetDateTime.now());
        entity.setCreateTime(OffsetDateTime.now());
        entity.setVersion((long) idx);
        return entity;
    }

    public static Set<ObLinkEntity> makeObLinks(String clusterNamePrefix, int number) {
        Set<ObLinkEntity> entitySet = new HashSet<>();
        for (int i = 0; i < number; i++) {
            entitySet.add(makeObLink(clusterNamePrefix, i));
        }
        return entitySet;
    }

    /**
     * Covers the half-open range [startIdx, startIdx + number). For example, (2, 2) builds servers
     * with host ids 2 and 3.
     */
    public static Set<ObproxyServerEntity> makeObproxyServers(int startIdx, int number) {
        Set<ObproxyServerEntity> entitySet = new HashSet<>();
        for (int i = startIdx; i < startIdx + number; i++) {
            entitySet.add(makeObproxyServer(i));
        }
        return entitySet;
    }

    /**
     * Entry i gets major, minor and patch versions all equal to i and the default value i as a
     * string. Every entry is an INT parameter bounded by 1 and 1000000.
     */
    public static List<ObproxyParameterInfoEntity> makeObproxyParameterInfo(int num) {
        List<ObproxyParameterInfoEntity> entities = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            ObproxyParameterInfoEntity entity = new ObproxyParameterInfoEntity();
            entity.setName("");
            entity.setMajorVersion(i);
            entity.setMinorVersion(i);
            entity.setPatchVersion(i);
            entity.setIncrVersion(-1);
            entity.setType(ObproxyParameterType.INT);
            entity.setAllowedStringValues("1,1000000");
            entity.setMaxValue("1000000");
            entity.setMinValue("1");
            entity.setDefaultValue(Integer.toString(i));
            entity.setNeedRestart(false);
            entity.setDescription("description");
            entity.setReadonly(false);

            entities.add(entity);
        }
        return entities;
    }

    public static String integerToStringIP(int ip) {
        return ((ip >> 24) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                (ip & 0xFF);
    }

    private static ObproxyServerEntity makeObproxyServer(int idx) {
        ObproxyServerEntity entity = new ObproxyServerEntity();
        entity.setHostId((long) idx);
        entity.setIp(integerToStringIP(idx));
        entity.setSqlPort(2883);
        entity.setExporterPort(2884);
        entity.setVersion("1.1.1");
        entity.setParameterVersion(1L);
        entity.setStatus(ObproxyServerStatus.RUNNING);
        entity.setOperateStatus(OperateStatus.NORMAL);
        return entity;
    }

    private static ObLinkEntity makeObLink(String clusterNamePrefix, int idx) {
        ObLinkEntity entity = new ObLinkEntity();
        // Cluster name, cluster id and username all derive from the index. Index 1 with prefix
        // "cluster_3" gives "cluster_3_1", id 1 and "user_of_cluster_3_1".
        entity.setObClusterName(String.format("%s_%s", clusterNamePrefix, idx));
        entity.setObClusterId((long) idx);
        entity.setUsername(String.format("user_of_%s_%s", clusterNamePrefix, idx));
        return entity;
    }
}
