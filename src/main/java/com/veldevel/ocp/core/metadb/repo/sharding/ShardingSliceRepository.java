/*
 * Repository for sharding slices, fetched by consumer, by a list of consumers, or by module and
 * type, with bulk removal per module.
 */
package com.veldevel.ocp.core.metadb.repo.sharding;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.transaction.annotation.Transactional;

public interface ShardingSliceRepository extends JpaRepository<ShardingSliceEntity, Long> {
    List<ShardingSliceEntity> findAllByConsumerIdIn(List<Long> consumerIds);

    List<ShardingSliceEntity> findAllByModuleAndType(String module, String type);

    List<ShardingSliceEntity> findByConsumerId(Long consumerId);

    @Transactional(rollbackFor = Exception.class)
    @Modifying
    int deleteByModule(String module);
}
