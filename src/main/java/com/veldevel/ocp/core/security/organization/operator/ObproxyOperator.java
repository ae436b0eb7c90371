/*
 * Checks obproxy clusters for existence by id through their repository, for a single id or a
 * batch.
 */
package com.veldevel.ocp.core.security.organization.operator;

import com.veldevel.ocp.core.metadb.repo.obproxy.repository.ObproxyClusterRepository;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ObproxyOperator implements ResourceOperator{
    @Autowired
    private ObproxyClusterRepository obproxyClusterRepository;

    @Override
    public boolean exists(Long id) {
        return obproxyClusterRepository.existsById(id);
    }

    /**
     * Returns true when every id in the set has a stored cluster, judged by comparing row and id
     * counts.
     */
    @Override
    public boolean exists(Set<Long> ids) {
        return obproxyClusterRepository.findAllById(ids).size() == ids.size();
    }
}
