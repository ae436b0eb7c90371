/*
 * Turns a property id into an audit descriptor whose name is the property's key. It loads the
 * entity by primary key and throws NotFoundException with the common not-found code when nothing
 * matches. ResourceAccessor.of returns this bean for PROPERTY.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.property.PropertyEntity;
import com.veldevel.ocp.core.metadb.repo.property.PropertyRepository;

import org.springframework.stereotype.Repository;

@Repository
public class PropertyAccessor implements ResourceAccessor {

    private final PropertyRepository propertyRepository;

    public PropertyAccessor(PropertyRepository propertyRepository) {
        this.propertyRepository = propertyRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        PropertyEntity propertyEntity = propertyRepository.findById(resourceId)
                .orElseThrow(() -> new NotFoundException(ErrorCodes.COMMON_NOT_FOUND, PropertyEntity.class, resourceId));

        // The key is used as the name, so audit entries identify a property by its key rather than
        // by its value.
        return ResourceDescriptor.builder()
                .resourceName(propertyEntity.getKey())
                .resourceId(resourceId)
                .build();
    }
}
