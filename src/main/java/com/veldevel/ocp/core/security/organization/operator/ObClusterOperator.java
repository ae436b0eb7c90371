/*
 * Checks whether OB clusters exist, answered by the cluster overview repository for one id or
 * many.
 */
package com.veldevel.ocp.core.security.organization.operator;

import com.veldevel.ocp.core.metadb.repo.ob.repository.ObClusterOverviewRepository;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ObClusterOperator implements ResourceOperator{
    @Autowired
    private ObClusterOverviewRepository obClusterOverviewRepository;

    @Override
    public boolean exists(Long id) {
        return obClusterOverviewRepository.existsById(id);
    }

    /**
     * One round trip loads all matches; the result is true when its size equals the number of ids
     * asked for.
     */
    @Override
    public boolean exists(Set<Long> ids) {
        return obClusterOverviewRepository.findAllById(ids).size() == ids.size();
    }
}
