/*
 * Reports whether binlog clusters exist by id, passing both checks to the cluster repository.
 */
package com.veldevel.ocp.core.security.organization.operator;

import com.veldevel.ocp.core.metadb.repo.binlog.repo.BinlogClusterRepository;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BinlogOperator implements ResourceOperator{
    @Autowired
    private BinlogClusterRepository binlogClusterRepository;

    @Override
    public boolean exists(Long id) {
        return binlogClusterRepository.existsById(id);
    }

    /**
     * Loads all clusters for the set and compares counts; an empty set matches zero rows and
     * returns true.
     */
    @Override
    public boolean exists(Set<Long> ids) {
        return binlogClusterRepository.findAllById(ids).size() == ids.size();
    }
}
