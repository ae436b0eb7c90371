/*
 * Spring Data JPA repository for arbitration service groups, with a native version update, a
 * keyword search limited by member service status and readable ids, and name counts.
 */
package com.veldevel.ocp.core.metadb.repo.arbitration;

import com.veldevel.ocp.core.constant.ob.arbitration.ArbitrationServiceStatus;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ArbitrationServiceGroupRepository extends JpaSpecificationExecutor<ArbitrationServiceGroupEntity>,
        JpaRepository<ArbitrationServiceGroupEntity, Long> {

    /**
     * Native SQL bypasses the persistence context, so a group already loaded keeps its old
     * version. Pending changes are flushed before the update runs.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update arbitration_service_group set version = ?2 where id = ?1", nativeQuery = true)
    void updateArbitrationGroupVersion(Long groupId, String version);

    /**
     * A group matches when its name, description or any member service IP contains the keyword,
     * and at least one member service has a listed status and a listed readable id. For example,
     * keyword "10.1" finds a group whose service has svrIp 10.1.2.3.
     */
    @Query("select g from ArbitrationServiceGroupEntity g where "
            + "(g.name like concat('%', :keyword, '%') "
            + "or g.description like concat('%', :keyword, '%') "
            + "or exists (select s from ArbitrationServiceEntity s where s.svrIp like concat('%', :keyword, '%') "
            + "and s.arbitrationServiceGroup.id = g.id)) "
            + "and exists (select s from ArbitrationServiceEntity s where s.arbitrationServiceGroup.id = g.id "
            + "and s.status in :status and s.id in :readableArbitrationServiceIds)")
    Page<ArbitrationServiceGroupEntity> findAllByKeywordPageable(@Param("keyword") String keyword,
            @Param("status") List<ArbitrationServiceStatus> status, @Param("readableArbitrationServiceIds")
            List<Long> readableArbitrationServiceIds, @Param("pageable") Pageable pageable);

    Long countByName(String name);

    /**
     * Counts groups with this name other than excludedName. For example, name g1 with excludedName
     * g1 gives 0.
     */
    Long countByNameAndNameNot(String name, String excludedName);

}
