/*
 * Derived-query repository for parameter metadata, looked up by scope and name. Methods ending in
 * EffectModeNot exclude rows whose effect mode equals the value passed in.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.repository;

import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceParameterMetaEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface LogServiceParameterMetaRepository extends JpaRepository<LogServiceParameterMetaEntity, Long> {
    List<LogServiceParameterMetaEntity> findByScopeAndEffectModeNot(String scope, String effectMode);

    List<LogServiceParameterMetaEntity> findByScope(String dbscope);

    boolean existsByNameAndScopeAndEffectModeNot(String name, String scope, String noRestart);

    /**
     * Empty when no row has that name and scope; several matches make the query fail.
     */
    Optional<LogServiceParameterMetaEntity> findByNameAndScope(String key, String dbscope);
}
