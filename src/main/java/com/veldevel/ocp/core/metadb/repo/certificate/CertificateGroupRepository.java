package com.veldevel.ocp.core.metadb.repo.certificate;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * The existsByName derived query lets callers detect an existing group name before creating
 * another.
 */
public interface CertificateGroupRepository
        extends JpaRepository<CertificateGroupEntity, Long>,
        JpaSpecificationExecutor<CertificateGroupEntity> {

    /**
     * query group by group name
     *
     * @param name group name
     * @return boolean flag group is exist
     */
    boolean existsByName(String name);
}
