/*
 * Spring Data repository for collect items; both methods are derived from their names, with In
 * matching any value in the given collection.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface MonitorCollectItemRepository extends JpaRepository<MonitorCollectItemEntity, Long>,
        JpaSpecificationExecutor<MonitorCollectItemEntity> {

    List<MonitorCollectItemEntity> findByNameIn(List<String> choiceList);

    void deleteByTypeAndNameIn(MonitorItemType type, Collection<String> items);

}
