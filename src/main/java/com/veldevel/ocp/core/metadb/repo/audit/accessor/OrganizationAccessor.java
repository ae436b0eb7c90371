/*
 * Turns an organization id into an audit descriptor named after the organization. The lookup goes
 * through the organization repository, and an empty result is converted into a NotFoundException.
 * ResourceAccessor.of returns this bean for ORGANIZATION.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.organization.entity.OrganizationEntity;
import com.veldevel.ocp.core.metadb.repo.organization.repository.OrganizationRepository;

import org.springframework.stereotype.Repository;

@Repository
public class OrganizationAccessor implements ResourceAccessor {

    private final OrganizationRepository organizationRepository;

    public OrganizationAccessor(OrganizationRepository organizationRepository) {
        this.organizationRepository = organizationRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        // orElseThrow unwraps the Optional and throws in one step, so no separate presence check
        // or assert is needed before using the entity.
        OrganizationEntity organization = organizationRepository.findById(resourceId)
                .orElseThrow(() -> new NotFoundException(ErrorCodes.COMMON_NOT_FOUND, OrganizationEntity.class, resourceId));

        return ResourceDescriptor.builder()
                .resourceName(organization.getName())
                .resourceId(resourceId)
                .build();
    }
}
