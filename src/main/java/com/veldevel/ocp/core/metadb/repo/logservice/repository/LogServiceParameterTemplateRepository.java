/*
 * Repository for parameter templates, supporting Specification filters and lookup of a single
 * template by exact name, which is empty when none matches.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.repository;

import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceParameterTemplateEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface LogServiceParameterTemplateRepository extends JpaRepository<LogServiceParameterTemplateEntity, Long>,
        JpaSpecificationExecutor<LogServiceParameterTemplateEntity> {

    Optional<LogServiceParameterTemplateEntity> findByNameEquals(String name);
}
