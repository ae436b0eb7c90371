/*
 * Resolves a large model id into an audit ResourceDescriptor named after the model. A missing id
 * goes to ExceptionUtils.require with COMMON_NOT_FOUND.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.aiassistant.entity.LargeModelEntity;
import com.veldevel.ocp.core.metadb.repo.aiassistant.repository.LargeModelRepository;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Optional;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class LargeModelAccessor implements ResourceAccessor {

    /**
     * Injected into the field through javax.annotation.Resource rather than a constructor, so the
     * field stays null if the class is created outside the container.
     */
    @Resource
    private LargeModelRepository largeModelRepository;

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        Optional<LargeModelEntity> optional = largeModelRepository.findById(resourceId);
        // optional.get() on the next line depends on this check stopping execution when no model
        // exists.
        ExceptionUtils.require(optional.isPresent(), ErrorCodes.COMMON_NOT_FOUND, LargeModelEntity.class, resourceId);
        LargeModelEntity largeModelEntity = optional.get();
        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(largeModelEntity.getName())
                .build();
    }
}
