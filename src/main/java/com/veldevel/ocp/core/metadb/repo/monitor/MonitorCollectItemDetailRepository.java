/*
 * Spring Data repository that looks up collect item details by name, where several rows can share
 * one name, and bulk-deletes them by a collection of names.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface MonitorCollectItemDetailRepository extends JpaRepository<MonitorCollectItemDetailEntity, Long>,
        JpaSpecificationExecutor<MonitorCollectItemDetailEntity> {

    List<MonitorCollectItemDetailEntity> findByName(String name);

    void deleteByNameIn(Collection<String> names);
}
