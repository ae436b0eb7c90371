/*
 * Confirms log service clusters exist via their repository; the single-id check uses existsById
 * rather than loading the entity.
 */
package com.veldevel.ocp.core.security.organization.operator;

import com.veldevel.ocp.core.metadb.repo.logservice.repository.LogServiceClusterRepository;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LogServiceOperator implements ResourceOperator{
    @Autowired
    private LogServiceClusterRepository logServiceClusterRepository;

    @Override
    public boolean exists(Long id) {
        return logServiceClusterRepository.existsById(id);
    }

    /**
     * Fetches every listed cluster and succeeds only if none of the ids is missing from the
     * result.
     */
    @Override
    public boolean exists(Set<Long> ids) {
        return logServiceClusterRepository.findAllById(ids).size() == ids.size();
    }
}
