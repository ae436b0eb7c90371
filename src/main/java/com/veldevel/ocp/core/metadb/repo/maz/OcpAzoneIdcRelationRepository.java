/*
 * CRUD repository for azone-to-IDC link rows, with only the inherited JpaRepository methods.
 */
package com.veldevel.ocp.core.metadb.repo.maz;

import com.veldevel.ocp.core.metadb.repo.maz.model.OcpAzoneIdcRelationEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OcpAzoneIdcRelationRepository extends JpaRepository<OcpAzoneIdcRelationEntity, Long> {

}
