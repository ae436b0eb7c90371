/*
 * Provides inherited CRUD and Specification queries over version association entities, plus a
 * derived lookup on the version field.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyParameterMetaVersionAssociationEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ObproxyParameterMetaVersionAssociationRepository
        extends JpaRepository<ObproxyParameterMetaVersionAssociationEntity, Long>,
        JpaSpecificationExecutor<ObproxyParameterMetaVersionAssociationEntity> {
    /**
     * Empty when no row has this version; Spring Data throws if more than one does.
     */
    Optional<ObproxyParameterMetaVersionAssociationEntity> findByVersion(String version);
}
