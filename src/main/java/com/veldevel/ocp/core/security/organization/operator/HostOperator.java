/*
 * Confirms host records exist by asking the host overview repository, for one id or a set of ids.
 */
package com.veldevel.ocp.core.security.organization.operator;

import com.veldevel.ocp.core.metadb.repo.compute.host.repository.HostOverviewRepository;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HostOperator implements ResourceOperator{
    @Autowired
    private HostOverviewRepository hostOverviewRepository;

    @Override
    public boolean exists(Long id) {
        return hostOverviewRepository.existsById(id);
    }

    /**
     * Because a Set holds no duplicates, equal counts mean every requested host was found.
     */
    @Override
    public boolean exists(Set<Long> ids) {
        return hostOverviewRepository.findAllById(ids).size() == ids.size();
    }
}
