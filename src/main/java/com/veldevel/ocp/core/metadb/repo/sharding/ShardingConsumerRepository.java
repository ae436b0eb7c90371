/*
 * Repository for sharding consumers: one per module and name, all of a module, or those of a
 * module with a given enabled flag.
 */
package com.veldevel.ocp.core.metadb.repo.sharding;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ShardingConsumerRepository extends JpaRepository<ShardingConsumerEntity, Long> {
    /**
     * Empty when absent; duplicate module and name pairs make Spring Data throw.
     */
    Optional<ShardingConsumerEntity> findByModuleAndName(String module, String name);

    List<ShardingConsumerEntity> findByModule(String module);

    List<ShardingConsumerEntity> findByModuleAndEnabled(String module, Boolean enabled);
}
