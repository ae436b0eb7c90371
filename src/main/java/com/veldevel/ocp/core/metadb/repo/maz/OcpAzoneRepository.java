/*
 * Looks up azones by name, or by an IDC linked to them through the relation entity.
 */
package com.veldevel.ocp.core.metadb.repo.maz;

import com.veldevel.ocp.core.metadb.repo.maz.model.OcpAzoneEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface OcpAzoneRepository extends JpaRepository<OcpAzoneEntity, Long> {

    Optional<OcpAzoneEntity> findByName(String name);

    /**
     * JPQL join through the relation entity. It returns empty when the IDC has no link and raises
     * an error when it links to more than one azone.
     */
    @Query(value = "SELECT az FROM OcpAzone az JOIN OcpAzoneIdcRelation air ON az.id = air.azone.id WHERE air.idc.id = :idcId")
    Optional<OcpAzoneEntity> findByIdc(@Param("idcId") Long idcId);

}
