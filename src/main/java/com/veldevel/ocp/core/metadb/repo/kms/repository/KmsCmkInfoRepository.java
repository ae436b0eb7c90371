/*
 * Spring Data JPA repository for KMS customer-key records, adding a single lookup by key id plus
 * endpoint on top of the standard CRUD and specification queries.
 */
package com.veldevel.ocp.core.metadb.repo.kms.repository;

import com.veldevel.ocp.core.metadb.repo.kms.entity.KmsCmkInfoEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface KmsCmkInfoRepository extends JpaSpecificationExecutor<KmsCmkInfoEntity>, JpaRepository<KmsCmkInfoEntity, Long> {

    /**
     * Both parameters must match; an empty Optional means no row has this key id at this endpoint.
     */
    @Query("select e from KmsCmkInfoEntity e where e.cmkId = :cmkId and e.kmsEndpoint = :kmsEndpoint")
    Optional<KmsCmkInfoEntity> findByCmkIdAndKmsEndpoint(@Param("cmkId")String cmkId, @Param("kmsEndpoint")String kmsEndpoint);
}
