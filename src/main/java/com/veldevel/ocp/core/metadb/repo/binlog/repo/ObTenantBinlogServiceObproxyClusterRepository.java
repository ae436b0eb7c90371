/*
 * Repository for link rows between tenant binlog services and obproxy clusters. It removes a
 * service's links and finds the services tied to a proxy cluster.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.metadb.repo.binlog.entity.ObTenantBinlogServiceObproxyClusterEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ObTenantBinlogServiceObproxyClusterRepository
        extends JpaRepository<ObTenantBinlogServiceObproxyClusterEntity, Long> {

    @Transactional(rollbackFor = Exception.class)
    void deleteByServiceId(Long serviceId);

    /**
     * Native SQL returning only service ids; a service appears more than once if it has several
     * rows for one proxy cluster.
     */
    @Query(value =
            "SELECT service_id FROM ob_tenant_binlog_service_obproxy_cluster WHERE obproxy_cluster_id = :obproxyClusterId",
            nativeQuery = true)
    List<Long> listTenantBinlogServiceIdsByObproxyClusterId(
            @Param("obproxyClusterId") Long obproxyClusterId);

}
