/*
 * Repository for binlog cluster parameter templates: inherited CRUD, Specification-based
 * filtering, lookup by exact name and a listing of built-in templates.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogClusterParameterTemplateEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface BinlogClusterParameterTemplateRepository
        extends JpaRepository<BinlogClusterParameterTemplateEntity, Long>,
        JpaSpecificationExecutor<BinlogClusterParameterTemplateEntity> {

    Optional<BinlogClusterParameterTemplateEntity> findByNameEquals(String name);

    /**
     * JPQL filter on the builtIn flag; returns an empty list, not null, when no template is built
     * in.
     */
    @Query("SELECT b FROM BinlogClusterParameterTemplateEntity b WHERE b.builtIn=true")
    List<BinlogClusterParameterTemplateEntity> findAllBuiltInTemplates();
}
