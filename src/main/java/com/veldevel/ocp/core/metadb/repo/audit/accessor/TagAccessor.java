/*
 * Turns a tag id into an audit descriptor named by the tag's key. It loads the tag by primary key
 * and throws NotFoundException when none exists. ResourceAccessor.of returns this bean for TAG.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.tag.TagEntity;
import com.veldevel.ocp.core.metadb.repo.tag.TagRepository;

import org.springframework.stereotype.Repository;

@Repository
public class TagAccessor implements ResourceAccessor {

    private final TagRepository tagRepository;

    public TagAccessor(TagRepository tagRepository) {
        this.tagRepository = tagRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        TagEntity tagEntity = tagRepository.findById(resourceId)
                .orElseThrow(() -> new NotFoundException(ErrorCodes.COMMON_NOT_FOUND, TagEntity.class, resourceId));

        // Only the key is used, so two tags that share a key appear under the same name in audit
        // records.
        return ResourceDescriptor.builder()
                .resourceName(tagEntity.getKey())
                .resourceId(resourceId)
                .build();
    }
}
