/*
 * Finds azone server rows by expiry time, by one or several azone names, or by host and port.
 */
package com.veldevel.ocp.core.metadb.repo.maz;

import com.veldevel.ocp.core.metadb.repo.maz.model.OcpAzoneServerEntity;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OcpAzoneServerRepository extends JpaRepository<OcpAzoneServerEntity, Long> {

    /**
     * The comparison is strict, so rows whose expiry equals the given time are not returned.
     */
    List<OcpAzoneServerEntity> findByExpiredTimeLessThan(OffsetDateTime time);

    List<OcpAzoneServerEntity> findByAzoneName(String azoneName);

    List<OcpAzoneServerEntity> findByAzoneNameIn(List<String> azoneNames);

    Optional<OcpAzoneServerEntity> findByHostAndPort(String host, Integer port);
}
