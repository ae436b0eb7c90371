/*
 * Checks that arbitration service entries exist, through their Spring Data repository, by one id
 * or a set.
 */
package com.veldevel.ocp.core.security.organization.operator;

import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceOverviewRepository;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ArbitrationOperator implements ResourceOperator{
    @Autowired
    private ArbitrationServiceOverviewRepository arbitrationServiceOverviewRepository;

    @Override
    public boolean exists(Long id) {
        return arbitrationServiceOverviewRepository.existsById(id);
    }

    /**
     * True only when the fetched rows match the set size; e.g. 3 ids with 2 found gives false.
     */
    @Override
    public boolean exists(Set<Long> ids) {
        return arbitrationServiceOverviewRepository.findAllById(ids).size() == ids.size();
    }
}
