/*
 * Turns an arbitration service group id into the ResourceDescriptor used for audit, naming the
 * resource after the group. The group is read through ArbitrationServiceGroupRepository, and a
 * missing group raises NotFoundException with COMMON_NOT_FOUND instead of yielding a descriptor.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceGroupEntity;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceGroupRepository;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;

import org.springframework.stereotype.Repository;

@Repository
public class ArbitrationGroupAccessor implements ResourceAccessor {

    private final ArbitrationServiceGroupRepository arbitrationServiceGroupRepository;

    public ArbitrationGroupAccessor(ArbitrationServiceGroupRepository repository) {
        arbitrationServiceGroupRepository = repository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        // The exception is thrown before anything is built, so a descriptor exists only for a
        // group that exists. Its id is the caller's argument, not a value read back from the
        // entity.
        ArbitrationServiceGroupEntity group = arbitrationServiceGroupRepository.findById(resourceId)
                .orElseThrow(
                        () -> new NotFoundException(ErrorCodes.COMMON_NOT_FOUND, ArbitrationServiceGroupEntity.class,
                                resourceId));
        return ResourceDescriptor
                .builder()
                .resourceName(group.getName())
                .resourceId(resourceId)
                .build();
    }
}
