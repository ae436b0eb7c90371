/*
 * Reads and removes load-balance application entities, looked up by unique name or by owning
 * obproxy cluster. It also lists every application name.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyLoadBalanceAppEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface ObproxyLoadBalanceAppRepository extends JpaRepository<ObproxyLoadBalanceAppEntity, Long>,
        JpaSpecificationExecutor<ObproxyLoadBalanceAppEntity> {

    Optional<ObproxyLoadBalanceAppEntity> findByName(String name);

    List<ObproxyLoadBalanceAppEntity> findAllByObproxyClusterId(Long obproxyClusterId);

    @Query("select name from ObproxyLoadBalanceAppEntity")
    List<String> findAllNames();

    void deleteByObproxyClusterId(Long obproxyClusterId);

}
