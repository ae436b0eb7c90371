/*
 * Turns a software package id into an audit descriptor whose name is read from the package's
 * nested object metadata. A missing id raises NotFoundException with the common not-found code.
 * ResourceAccessor.of gives out this bean for SOFTWARE_PACKAGE.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.compute.softwarepackage.SoftwarePackageMetaEntity;
import com.veldevel.ocp.core.metadb.repo.compute.softwarepackage.SoftwarePackageMetaRepository;

import org.springframework.stereotype.Repository;

@Repository
public class SoftwarePackageResourceAccessor implements ResourceAccessor {

    private final SoftwarePackageMetaRepository repository;

    public SoftwarePackageResourceAccessor(SoftwarePackageMetaRepository repository) {
        this.repository = repository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        SoftwarePackageMetaEntity softwarePackageMeta = repository.findById(resourceId)
                .orElseThrow(() -> new NotFoundException(ErrorCodes.COMMON_NOT_FOUND, SoftwarePackageMetaEntity.class, resourceId));
        // The name is read through getObjectMeta(), so the loaded entity must carry its object
        // metadata for this step.
        return ResourceDescriptor.builder().resourceId(resourceId)
                .resourceName(softwarePackageMeta.getObjectMeta().getName())
                .build();
    }
}
