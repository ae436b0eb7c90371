/*
 * Resolves an arbitration service id into an audit ResourceDescriptor whose name is the service's
 * service name. The entity comes from ArbitrationServiceRepository, and a missing id goes to
 * ExceptionUtils.require with COMMON_NOT_FOUND.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceEntity;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceRepository;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public class ArbitrationServiceAccessor implements ResourceAccessor {

    private final ArbitrationServiceRepository repository;

    public ArbitrationServiceAccessor(ArbitrationServiceRepository repository) {
        this.repository = repository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        Optional<ArbitrationServiceEntity> optional = repository.findById(resourceId);
        // The optional.get() below depends on this check stopping execution when no service
        // exists; if it did not, get() would throw NoSuchElementException instead of the not-found
        // error.
        ExceptionUtils.require(optional.isPresent(), ErrorCodes.COMMON_NOT_FOUND, ArbitrationServiceEntity.class,
                resourceId);
        ArbitrationServiceEntity arbitration = optional.get();
        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(arbitration.getServiceName())
                .build();
    }
}
