/*
 * Repository for host agent configuration entries, looked up by a single key and returning empty
 * when the key is absent.
 */
package com.veldevel.ocp.core.metadb.repo.property;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface HostAgentConfigRepository extends JpaRepository<HostAgentConfigEntity, Long>,
        JpaSpecificationExecutor<HostAgentConfigEntity> {

    Optional<HostAgentConfigEntity> findByKey(String key);
}
