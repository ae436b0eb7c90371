/*
 * Spring Data repository for ArbitrationServiceEntity that combines derived finders, JPQL queries
 * and specification support. Callers can page through services filtered by status, by a keyword
 * and by an optional host, and can also limit the page to an id list. The keyword matches the
 * service IP or the name of any ObClusterEntity linked to the service. Other methods look services
 * up by host or group, delete every service on a host, and change a status only when the current
 * status is the expected one, so concurrent writers cannot overwrite each other.
 */
package com.veldevel.ocp.core.metadb.repo.arbitration;

import com.veldevel.ocp.core.constant.ob.arbitration.ArbitrationServiceStatus;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ArbitrationServiceRepository extends JpaSpecificationExecutor<ArbitrationServiceEntity>,
        JpaRepository<ArbitrationServiceEntity, Long> {

    /**
     * Selects only the id column, so no entities are loaded.
     */
    @Query(value = "SELECT h.id FROM ArbitrationServiceEntity h")
    List<Long> findAllIds();

    @Query(value = "select a from ArbitrationServiceEntity a "
            + "where a.status in (:statusList) "
            + "and (a.svrIp like CONCAT('%', :keyword , '%') "
            + " or exists (select o from ObClusterEntity o where o.name like CONCAT('%', :keyword , '%') and o.arbitrationService.id = a.id)) "
            + "and (:hostId is null or a.host.id = :hostId) "
            + " and a.id in (:ids)")
    Page<ArbitrationServiceEntity> findAllByKeywordPageable(@Param("hostId") Long hostId,
            @Param("keyword") String keyword, @Param("statusList") List<ArbitrationServiceStatus> statusList,
            @Param("ids") List<Long> ids,
            @Param("pageable") Pageable pageable);

    /**
     * Same filter as the overload above, but the result is not limited to an id list.
     */
    @Query(value = "select a from ArbitrationServiceEntity a "
            + "where a.status in (:statusList) "
            + "and (a.svrIp like CONCAT('%', :keyword , '%') "
            + " or exists (select o from ObClusterEntity o where o.name like CONCAT('%', :keyword , '%') and o.arbitrationService.id = a.id)) "
            + "and (:hostId is null or a.host.id = :hostId)")
    Page<ArbitrationServiceEntity> findAllByKeywordPageable(@Param("hostId") Long hostId,
            @Param("keyword") String keyword, @Param("statusList") List<ArbitrationServiceStatus> statusList,
            @Param("pageable") Pageable pageable);

    /**
     * Derived query on the host association's id.
     */
    List<ArbitrationServiceEntity> findAllByHostIdEquals(Long hostId);

    List<ArbitrationServiceEntity> findAllByIdIn(Collection<Long> id);

    @Query("select a from ArbitrationServiceEntity a where a.arbitrationServiceGroup.id in (:arbGroupIdList)")
    List<ArbitrationServiceEntity> findAllByArbGroupIdIn(@Param("arbGroupIdList") List<Long> arbGroupIdList);

    /**
     * Derived delete of every service on the given host, run in a transaction with pending changes
     * flushed first; the int result is the number of services removed.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    int deleteByHostId(long hostId);

    /**
     * Sets the status only if the current status equals the expected one; returns the number of updated rows.
     */
    @Modifying(flushAutomatically = true)
    @Transactional
    @Query("update ArbitrationServiceEntity a set a.status = ?2 where a.id = ?1 and a.status = ?3")
    int compareAndUpdateStatus(Long id, ArbitrationServiceStatus status, ArbitrationServiceStatus expectedStatus);

    /**
     * Both group finders compare the association itself, so the group entities passed in must
     * carry their ids; findAllByArbGroupIdIn does the same match from raw ids.
     */
    List<ArbitrationServiceEntity> findByArbitrationServiceGroup(ArbitrationServiceGroupEntity group);

    List<ArbitrationServiceEntity> findByArbitrationServiceGroupIn(Collection<ArbitrationServiceGroupEntity> groups);

}
