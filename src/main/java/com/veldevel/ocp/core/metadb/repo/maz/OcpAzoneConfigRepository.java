/*
 * Spring Data JPA repository for per-azone configuration rows. Each query is derived from its
 * method name and filters on azone id and config key, either singly or by collection.
 */
package com.veldevel.ocp.core.metadb.repo.maz;

import com.veldevel.ocp.core.metadb.repo.maz.model.OcpAzoneConfigEntity;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface OcpAzoneConfigRepository extends JpaRepository<OcpAzoneConfigEntity, Long> {

    /**
     * Returns empty when no row has this azone id and key pair, and raises an error if more than
     * one row does.
     */
    Optional<OcpAzoneConfigEntity> findByAzoneIdAndKey(Long azoneId, String key);

    List<OcpAzoneConfigEntity> findByAzoneId(Long azoneId);

    Page<OcpAzoneConfigEntity> findByAzoneId(Long azoneId, Pageable pageable);

    List<OcpAzoneConfigEntity> findByKeyIn(Collection<String> keys);

    List<OcpAzoneConfigEntity> findByAzoneIdAndKeyIn(Long azoneId, Collection<String> keys);

    List<OcpAzoneConfigEntity> findByAzoneIdInAndKeyIn(List<Long> azoneIds, Collection<String> keys);
}
