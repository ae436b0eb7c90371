/*
 * Tells whether OB tenants exist, looking them up in the tenant overview repository.
 */
package com.veldevel.ocp.core.security.organization.operator;

import com.veldevel.ocp.core.metadb.repo.ob.repository.ObTenantOverviewRepository;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ObTenantOperator implements ResourceOperator{
    @Autowired
    private ObTenantOverviewRepository obTenantOverviewRepository;


    @Override
    public boolean exists(Long id) {
        return obTenantOverviewRepository.existsById(id);
    }

    /**
     * For ids {1, 2, 5} with only 1 and 2 stored, two rows come back against three ids, so false.
     */
    @Override
    public boolean exists(Set<Long> ids) {
        return obTenantOverviewRepository.findAllById(ids).size() == ids.size();
    }
}
