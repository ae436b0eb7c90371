/*
 * Looks up parameter templates by exact name and lists the built-in ones through a JPQL query.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyParameterTemplateEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface ObproxyParameterTemplateRepository
        extends JpaRepository<ObproxyParameterTemplateEntity, Long>, JpaSpecificationExecutor<ObproxyParameterTemplateEntity> {

    /**
     * Empty when no template has that name; Spring Data throws if more than one does.
     */
    Optional<ObproxyParameterTemplateEntity> findByNameEquals(String name);

    /**
     * Filters on the builtIn flag only and applies no ordering.
     */
    @Query("SELECT b FROM ObproxyParameterTemplateEntity b WHERE b.builtIn=true")
    List<ObproxyParameterTemplateEntity> findAllBuiltInTemplates();
}
