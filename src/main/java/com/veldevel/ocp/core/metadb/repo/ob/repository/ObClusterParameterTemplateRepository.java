/*
 * Spring Data JPA repository for named cluster parameter templates, with exact and substring name
 * lookups and a query for the built-in ones.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterParameterTemplateEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ObClusterParameterTemplateRepository
        extends JpaRepository<ObClusterParameterTemplateEntity, Long>,
        JpaSpecificationExecutor<ObClusterParameterTemplateEntity> {

    /**
     * An exact name match. If the name is shared by more than one template, the Optional lookup
     * fails instead of choosing one.
     */
    Optional<ObClusterParameterTemplateEntity> findByNameEquals(String name);

    /**
     * Spring Data wraps the bound name in % on both sides, giving a paged substring search.
     */
    @Query("SELECT e FROM ObClusterParameterTemplateEntity e WHERE e.name LIKE %:name%")
    Page<ObClusterParameterTemplateEntity> findByNameLike(@Param("name") String name, Pageable pageable);

    /**
     * Selects only templates flagged as built in.
     */
    @Query("SELECT b FROM ObClusterParameterTemplateEntity b WHERE b.builtIn=true")
    List<ObClusterParameterTemplateEntity> findAllBuiltInTemplates();
}
