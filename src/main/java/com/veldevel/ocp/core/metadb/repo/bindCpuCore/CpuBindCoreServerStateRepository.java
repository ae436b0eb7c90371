/*
 * Spring Data JPA repository for per-server CPU core binding state rows. Query methods are derived
 * from their names and look rows up by config id, by server and config pair, or by server IP. The
 * delete methods are derived deletes, which need a running transaction.
 */
package com.veldevel.ocp.core.metadb.repo.bindCpuCore;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface CpuBindCoreServerStateRepository
        extends JpaSpecificationExecutor<CpuBindCoreServerStateEntity>,
                JpaRepository<CpuBindCoreServerStateEntity, Long> {

    List<CpuBindCoreServerStateEntity> findAllByConfigIdIn(List<Long> configIds);

    void deleteAllByConfigIdIn(List<Long> configIds);

    Optional<CpuBindCoreServerStateEntity> findByServerIdAndConfigId(Long serverId, Long configId);

    List<CpuBindCoreServerStateEntity> findByServerIp(String serverIp);

    void deleteByServerIp(String serverIp);

}
