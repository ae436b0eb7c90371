/*
 * Reads and removes ObLinkEntity rows, each tying an obproxy cluster to an OB cluster identified
 * by name and id. Derived exists and find methods build their queries from their names. The four
 * JPQL deletes remove links by narrower or wider key sets, return the count of deleted rows, and
 * roll back on any exception. One native query reads the ob_cluster_obproxy table directly.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObLinkEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ObLinkRepository extends JpaRepository<ObLinkEntity, Long>, JpaSpecificationExecutor<ObLinkEntity> {

    /**
     * The underscore in ObproxyCluster_Id makes Spring Data follow the obproxyCluster association
     * and compare its id, instead of looking for a property named obproxyClusterId.
     */
    boolean existsByObproxyCluster_IdAndObClusterNameAndObClusterId(Long obproxyClusterId, String obClusterName,
            Long obClusterId);

    /**
     * A bulk JPQL delete runs straight in the database and skips the persistence context, so
     * ObLinkEntity instances already loaded in the session stay in memory after their rows are
     * gone.
     */
    @Modifying
    @Transactional(rollbackFor = Exception.class)
    @Query("DELETE FROM ObLinkEntity e WHERE e.obproxyCluster.id = :obproxyClusterId AND e.obClusterName = :obClusterName")
    int deleteByObproxyClusterAndObClusterName(@Param("obproxyClusterId") Long obproxyClusterId,
            @Param("obClusterName") String obClusterName);

    @Modifying
    @Transactional(rollbackFor = Exception.class)
    @Query("DELETE FROM ObLinkEntity e WHERE e.obproxyCluster.id = :obproxyClusterId AND e.obClusterName in (:obClusterNames)")
    int deleteByObproxyClusterAndObClusterNameIn(@Param("obproxyClusterId") Long obproxyClusterId,
            @Param("obClusterNames") List<String> obClusterNames);

    /**
     * Unlike the other deletes, this one is not limited to one proxy cluster, so it removes the OB
     * cluster's links from every obproxy cluster at once.
     */
    @Modifying
    @Transactional(rollbackFor = Exception.class)
    @Query("DELETE FROM ObLinkEntity e WHERE e.obClusterName = :obClusterName AND  e.obClusterId = :obClusterId")
    int deleteByObClusterNameAndObClusterId(
            @Param("obClusterName") String obClusterName,
            @Param("obClusterId") Long obClusterId);

    @Modifying
    @Transactional(rollbackFor = Exception.class)
    @Query("DELETE FROM ObLinkEntity e WHERE e.obproxyCluster.id = :obproxyClusterId AND e.obClusterName = :obClusterName AND  e.obClusterId = :obClusterId")
    int deleteByObproxyClusterAndObClusterNameAndObClusterId(@Param("obproxyClusterId") Long obproxyClusterId,
            @Param("obClusterName") String obClusterName,
            @Param("obClusterId") Long obClusterId);

    boolean existsByObClusterNameAndObClusterId(String obClusterName, Long obClusterId);

    /**
     * The native SQL has no DISTINCT, so a proxy cluster linked to two of the listed names appears
     * twice in the result.
     */
    @Query(value = "SELECT obproxy_cluster_id FROM ob_cluster_obproxy WHERE ob_cluster_name IN :obClusterNameList",
            nativeQuery = true)
    List<Long> findObproxyClusterIdByObClusterNameIn(@Param("obClusterNameList") List<String> obClusterNameList);

    List<ObLinkEntity> findObLinkEntitiesByObClusterNameEquals(String obClusterName);

    /**
     * JOIN FETCH loads each link's obproxyCluster in the same statement, whereas the derived
     * finder above leaves that association to the entity mapping.
     */
    @Query("SELECT e FROM ObLinkEntity e JOIN FETCH e.obproxyCluster WHERE e.obClusterName = :obClusterName")
    List<ObLinkEntity> findObLinkEntitiesWithObproxyByObClusterName(@Param("obClusterName") String obClusterName);

}
