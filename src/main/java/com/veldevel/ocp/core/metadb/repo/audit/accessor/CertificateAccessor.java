/*
 * Resolves a certificate group id into an audit ResourceDescriptor named after the group. If no
 * certificate group has that id, it throws NotFoundException with COMMON_NOT_FOUND.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.certificate.CertificateGroupEntity;
import com.veldevel.ocp.core.metadb.repo.certificate.CertificateGroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public class CertificateAccessor implements ResourceAccessor {

    private final CertificateGroupRepository repository;

    public CertificateAccessor(CertificateGroupRepository repository) {
        this.repository = repository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        // The entity is a CertificateGroupEntity, so the resource name is the group's name and not
        // any single certificate's name.
        CertificateGroupEntity group = repository.findById(resourceId)
                .orElseThrow(() -> new NotFoundException(ErrorCodes.COMMON_NOT_FOUND,
                        CertificateGroupEntity.class, resourceId));

        return ResourceDescriptor.builder()
                .resourceName(group.getName())
                .resourceId(resourceId)
                .build();
    }

}
