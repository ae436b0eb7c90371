/*
 * Exercises the tag service against a Spring context. It covers the tag lifecycle, the
 * per-resource cap on tags, and the global tag-count limit read from the property table. Tag
 * mappings are written both through the service and directly through the repository, so the tests
 * can build edge states cheaply. Errors are checked by the error code carried on the thrown
 * exception.
 */
package com.veldevel.ocp.core.tag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.veldevel.ocp.core.exception.OcpException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;
import com.veldevel.ocp.core.metadb.repo.property.PropertyEntity;
import com.veldevel.ocp.core.metadb.repo.property.PropertyRepository;
import com.veldevel.ocp.core.metadb.repo.tag.TagRepository;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceAction;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceMappingEntity;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceMappingRepository;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceType;
import com.veldevel.ocp.core.security.SecurityTestData;
import com.veldevel.ocp.core.tag.model.Tag;
import com.veldevel.ocp.core.tag.model.TagRefResource;
import com.veldevel.ocp.core.tag.param.CreateTagRequest;
import com.veldevel.ocp.core.tag.param.QueryTagParams;
import com.veldevel.ocp.core.tag.param.TagResourcesRequest;
import com.veldevel.ocp.core.tag.param.UpdateTagRequest;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Pageable;

@SpringBootTest
class TagServiceTest {

    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private TagService tagService;
    @Autowired
    private TagResourceMappingRepository mappingRepository;
    @Autowired
    private PropertyRepository propertyRepository;
    @Autowired
    private TagRepository tagRepository;

    /**
     * JUnit creates a new instance for each test method, so each test gets its own random key.
     * This keeps a test clear of tags left by other tests or earlier runs in the shared metadata
     * database.
     */
    private final String key = "k-" + UUID.randomUUID().toString().substring(0, 8);

    @Test
    void tagsAreCreatedAttachedListedUpdatedAndDeleted() {
        ObClusterEntity cluster = SecurityTestData.cluster(ctx);
        ObTenantEntity tenant = SecurityTestData.tenant(ctx, cluster);
        Tag tag = tagService.createTag(new CreateTagRequest(key, "v1"));
        // The same key and value pair cannot be created twice.
        assertErrorCode(ErrorCodes.COMMON_DUPLICATED_RESOURCE_NOT_ALLOWED,
                () -> tagService.createTag(new CreateTagRequest(key, "v1")));

        // One call can carry several requests, each naming its resource type, its IDs and whether
        // to tag or untag.
        tagService.tagResources(tag.getId(), List.of(request(TagResourceType.OB_CLUSTER, cluster.getId(),
                TagResourceAction.TAG), request(TagResourceType.OB_TENANT, tenant.getId(), TagResourceAction.TAG)));
        assertEquals(Set.of(TagResourceType.OB_CLUSTER, TagResourceType.OB_TENANT),
                refTypes(tagService.listTagResources(List.of(tag.getId())).get(0)));
        // Querying by this test's key finds the one tag, and it carries both resources it was
        // attached to.
        Tag found = tagService.findAll(new QueryTagParams(key, true), Pageable.unpaged()).getContent().get(0);
        assertEquals(2, found.getRefs().size());

        // Untagging the tenant returns the tag. Listing it afterwards shows only the cluster
        // reference left.
        Tag untagged = tagService.tagResources(tag.getId(),
                List.of(request(TagResourceType.OB_TENANT, tenant.getId(), TagResourceAction.UNTAG)));
        assertEquals(1, tagService.listTagResources(List.of(untagged.getId())).get(0).getRefs().size());

        assertEquals("v2", tagService.updateTag(tag.getId(), new UpdateTagRequest(key, "v2")).getValue());
        tagService.deleteTag(tag.getId());
        assertFalse(tagService.findById(tag.getId()).isPresent());
        // Deleting a tag also removes its resource mappings.
        assertEquals(0, mappingRepository.findAllByTagIdIn(List.of(tag.getId())).size());
    }

    @Test
    void aResourceHoldsAtMostTwentyTags() {
        // A nanosecond timestamp serves as a host ID that no real host row is likely to use.
        long resourceId = System.nanoTime();
        Tag old = tagService.createTag(new CreateTagRequest(key, "old"));
        // Fills the resource to twenty mappings. Index 0 points at the old tag, and indexes 1 to
        // 19 use tag IDs -2 down to -20, which cannot clash with real tag IDs.
        mappingRepository.saveAll(IntStream.range(0, 20).mapToObj(i -> TagResourceMappingEntity.builder()
                .tagId(i == 0 ? old.getId() : -1L - i).resourceId(resourceId).resourceType(TagResourceType.HOST)
                .build()).collect(Collectors.toList()));
        Tag tag = tagService.createTag(new CreateTagRequest(key, "cap"));
        try {
            // Adding a twenty-first tag to the full resource is refused with the usage-limit code.
            assertErrorCode(ErrorCodes.COMMON_RESOURCE_USAGE_EXCEED_LIMIT,
                    () -> tagService.doTag(List.of(tag.getId()), resourceId, TagResourceType.HOST));
            // A new value of the same key replaces the old one, so the full resource can take it.
            tagService.tagResources(tag.getId(), List.of(request(TagResourceType.HOST, resourceId,
                    TagResourceAction.TAG)));
            // Of the two tags under the same key, only the new one is still mapped to the
            // resource, which shows the old value was replaced.
            assertEquals(List.of(tag.getId()), mappingRepository.findAllByTagIdIn(List.of(tag.getId(), old.getId()))
                    .stream().map(TagResourceMappingEntity::getTagId).collect(Collectors.toList()));
        } finally {
            tagService.deleteTag(tag.getId());
            tagService.deleteTag(old.getId());
            // Also removes the nineteen placeholder mappings that point at no real tag.
            tagService.deleteAllByResourceIdAndType(resourceId, TagResourceType.HOST);
        }
    }

    @Test
    void tagCountStaysBelowTheConfiguredMaximum() {
        // Sets the limit to the current tag count, so creating even one more tag must hit it.
        PropertyEntity property = propertyRepository.findByKey("ocp.tag.maximum-usage").orElseGet(PropertyEntity::new);
        property.setKey("ocp.tag.maximum-usage");
        property.setValue(String.valueOf(tagRepository.count()));
        propertyRepository.save(property);
        try {
            assertErrorCode(ErrorCodes.COMMON_RESOURCE_USAGE_EXCEED_LIMIT,
                    () -> tagService.createTag(new CreateTagRequest(key, "over")));
        } finally {
            // Deletes the property afterwards so later tests are not bound by this limit.
            propertyRepository.deleteById(propertyRepository.findByKey("ocp.tag.maximum-usage").get().getId());
        }
    }

    private static TagResourcesRequest request(TagResourceType type, Long id, TagResourceAction action) {
        return TagResourcesRequest.builder().resourceType(type).resourceIds(List.of(id)).action(action).build();
    }

    private static Set<TagResourceType> refTypes(Tag tag) {
        return tag.getRefs().stream().map(TagRefResource::getResourceType).collect(Collectors.toSet());
    }

    private static void assertErrorCode(ErrorCodes code, Runnable call) {
        // The method reference adapts the Runnable to the Executable that assertThrows expects.
        assertEquals(code, assertThrows(OcpException.class, call::run).getErrorCode());
    }
}
