/*
 * Repository for certificate files, with specification queries and a bulk JPQL delete of every
 * file whose certificate group has the given id. The delete joins the current transaction or opens
 * one, rolling back on any Throwable. As a bulk query it skips entity lifecycle callbacks and
 * cascades.
 */
package com.veldevel.ocp.core.metadb.repo.certificate;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface CertificateFileRepository
        extends JpaRepository<CertificateFileEntity, Long>,
        JpaSpecificationExecutor<CertificateFileEntity> {

    /**
     * delete certificate file by group id
     *
     * @param groupId group id
     */
    @Modifying
    @Transactional(rollbackFor = Throwable.class)
    @Query("delete from CertificateFileEntity c where c.certificateGroup.id = :groupId")
    void deleteAllByGroupId(@Param("groupId") Long groupId);
}
