/*
 * Manages key/value tags and their mappings to resources of five types: OB clusters, OBProxy
 * clusters, tenants, hosts and arbitration services. Tags are stored through tagRepository and
 * tag-resource links through tagResourceMappingRepository. On reads that ask for references, the
 * mappings are split by resource type, each type's resources are loaded by id from its own
 * repository, and the results are appended to every Tag's refs list. On writes, tagResources first
 * deletes the untagged mappings and any mapping from a same-key tag on a resource being tagged,
 * then checks that the tags exist and that no resource exceeds its mapping cap before saving.
 * Creating a single tag is limited by a configured total tag count.
 */
package com.veldevel.ocp.core.tag;

import static com.veldevel.ocp.core.util.ExceptionUtils.illegalArgs;
import static com.veldevel.ocp.core.util.ExceptionUtils.notFound;
import static com.veldevel.ocp.core.util.ExceptionUtils.require;

import com.veldevel.ocp.common.lang.Pair;
import com.veldevel.ocp.common.sql.SqlUtils;
import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.exception.OcpException;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceRepository;
import com.veldevel.ocp.core.metadb.repo.compute.host.repository.HostRepository;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObClusterRepository;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObTenantRepository;
import com.veldevel.ocp.core.metadb.repo.obproxy.repository.ObproxyClusterRepository;
import com.veldevel.ocp.core.metadb.repo.tag.TagEntity;
import com.veldevel.ocp.core.metadb.repo.tag.TagRepository;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceAction;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceMappingEntity;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceMappingRepository;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceType;
import com.veldevel.ocp.core.property.PropertyManager;
import com.veldevel.ocp.core.tag.model.Tag;
import com.veldevel.ocp.core.tag.model.TagRefResource;
import com.veldevel.ocp.core.tag.model.TagRefResourceArbitration;
import com.veldevel.ocp.core.tag.model.TagRefResourceCluster;
import com.veldevel.ocp.core.tag.model.TagRefResourceHost;
import com.veldevel.ocp.core.tag.model.TagRefResourceProxy;
import com.veldevel.ocp.core.tag.model.TagRefResourceTenant;
import com.veldevel.ocp.core.tag.model.TagResourceMapping;
import com.veldevel.ocp.core.tag.param.CreateTagRequest;
import com.veldevel.ocp.core.tag.param.QueryTagParams;
import com.veldevel.ocp.core.tag.param.TagResourcesRequest;
import com.veldevel.ocp.core.tag.param.UpdateTagRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class TagService {

    /**
     * Cap on how many mappings one (resource type, resource id) pair may hold once new mappings
     * are counted; checkUsedCount throws at 21, not at 20.
     */
    private static final Integer TAG_RESOURCE_MAX_USED_COUNT = 20;

    @Autowired
    private TagRepository tagRepository;
    /**
     * Link rows, each holding a tag id, a resource id and a resource type; the row id is what the
     * untag paths delete by.
     */
    @Autowired
    private TagResourceMappingRepository tagResourceMappingRepository;
    /**
     * Supplies the upper bound on the total number of tags, read by validateTotalUsage.
     */
    @Autowired
    private PropertyManager propertyManager;
    /**
     * This and the three repositories after it are read only by the attachRefs methods, to turn
     * mapping resource ids into reference objects.
     */
    @Autowired
    private ObClusterRepository obClusterRepository;
    @Autowired
    private ObproxyClusterRepository obproxyClusterRepository;
    @Autowired
    private ObTenantRepository tenantRepository;
    @Autowired
    private HostRepository hostRepository;
    @Autowired
    private ArbitrationServiceRepository arbitrationServiceRepository;

    /**
     * The returned models carry tag id, resource id and type; the mapping row id is dropped by
     * mapToModel.
     */
    public List<TagResourceMapping> findTagMappingByTagIdsAndResourceType(List<Long> tagIds,
            TagResourceType tagResourceType) {
        List<TagResourceMappingEntity> all = tagResourceMappingRepository.findAllByTagIdInAndResourceType(tagIds,
                tagResourceType);
        return all.stream().map(this::mapToModel).collect(Collectors.toList());
    }

    public List<TagResourceMapping> findTagMappingByResourceIdAndType(List<Long> resourceIds,
            TagResourceType tagResourceType) {
        List<TagResourceMappingEntity> all = tagResourceMappingRepository.findAllByResourceIdInAndResourceType(
                resourceIds,
                tagResourceType);
        return all.stream().map(this::mapToModel).collect(Collectors.toList());
    }

    /**
     * Removes every mapping of one resource, whatever the tag; the tags themselves are left in
     * place.
     */
    @Transactional
    public void deleteAllByResourceIdAndType(Long resourceId, TagResourceType tagResourceType) {
        tagResourceMappingRepository.deleteAllByResourceIdAndResourceType(resourceId, tagResourceType);
    }

    /**
     * Throws NotFoundException through nullSafeGet when the id is absent; the returned Tag has an
     * empty refs list, since no references are attached here.
     */
    public Tag findTag(Long id) {
        return mapToModel(nullSafeGet(id));
    }

    /**
     * Returns the raw entity with no existence check, unlike findTag.
     */
    public Optional<TagEntity> findById(Long id) {
        return tagRepository.findById(id);
    }

    /**
     * References are attached only for the tags on the current page: one query loads the mappings
     * of those tag ids, then one query per resource type loads the resources.
     */
    public Page<Tag> findAll(QueryTagParams params, Pageable pageable) {
        // Wildcards in the keyword are escaped so that user input is matched literally by
        // findIdByKeyword.
        String keywordLike = SqlUtils.escapeWildcards(params.getKeyword());
        Page<TagEntity> tagEntityPage = tagRepository.findAll(Specification.where(keywordLike(keywordLike)), pageable);
        Page<Tag> tags = tagEntityPage.map(this::mapToModel);
        if (params.isIncludeRefs()) {
            List<Long> tagIds = tags.getContent().stream().map(Tag::getId).collect(Collectors.toList());
            List<TagResourceMappingEntity> mappingList = tagResourceMappingRepository.findAllByTagIdIn(tagIds);
            attachAllRefs(tags.getContent(), mappingList);
        }
        return tags;
    }

    /**
     * An empty keyword yields an always-true predicate, so every tag is paged. Otherwise the
     * matching ids are fetched once, when the specification is built, and the predicate becomes an
     * IN on that id set.
     */
    private Specification<TagEntity> keywordLike(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return (root, query, criteriaBuilder) -> criteriaBuilder.conjunction();
        }
        Set<Long> idSet = tagRepository.findIdByKeyword(keyword);
        return (root, query, criteriaBuilder) -> root.get("id").in(idSet);
    }

    /**
     * Ids with no stored tag are simply missing from the result; their mappings are loaded but
     * ignored, because attachRefs only fills tags present in the list.
     */
    public List<Tag> listTagResources(List<Long> tagIds) {
        List<Tag> tags = findAllByIds(tagIds);

        List<TagResourceMappingEntity> mappings = tagResourceMappingRepository.findAllByTagIdIn(tagIds);

        attachAllRefs(tags, mappings);
        return tags;
    }

    /**
     * Each call appends to the same refs lists, so within a tag the references end up grouped in
     * this order: clusters, proxies, tenants, hosts, arbitration services.
     */
    private void attachAllRefs(List<Tag> tags, List<TagResourceMappingEntity> mappingList) {
        attachRefsObCluster(tags, mappingList);
        attachRefsObProxyCluster(tags, mappingList);
        attachRefsObTenant(tags, mappingList);
        attachRefsHost(tags, mappingList);
        attachRefsArbitration(tags, mappingList);
    }

    /**
     * Joins mappings to loaded resources by resource id and appends the matches to each tag's
     * existing refs. A mapping whose resource was not loaded is skipped. Example: the mappings are
     * (tag 1, res 7), (tag 2, res 7) and (tag 1, res 9), and only 7 loads; tags 1 and 2 each gain
     * the same ref object for 7, and 9 is dropped. The mappings passed in must all be of the
     * resource type that allRefs was built from, since ids are only unique within a type.
     */
    private void attachRefs(List<Tag> tags, List<TagResourceMappingEntity> mappings,
            List<TagRefResource> allRefs) {
        Map<Long, TagRefResource> id2Entity =
                allRefs.stream().collect(Collectors.toMap(TagRefResource::getId, Function.identity()));

        Map<Long, List<TagRefResource>> tagId2Resources = new HashMap<>();
        for (TagResourceMappingEntity mapping : mappings) {
            if (!id2Entity.containsKey(mapping.getResourceId())) {
                continue;
            }
            TagRefResource tagRefResource = id2Entity.get(mapping.getResourceId());
            tagId2Resources.computeIfAbsent(mapping.getTagId(), k -> new ArrayList<>()).add(tagRefResource);
        }
        for (Tag tag : tags) {
            List<TagRefResource> originalRefs = tag.getRefs();
            if (tagId2Resources.containsKey(tag.getId())) {
                List<TagRefResource> refs = tagId2Resources.get(tag.getId());
                originalRefs.addAll(refs);
                tag.setRefs(originalRefs);
            }
        }
    }

    /**
     * Cluster references also carry the cluster type, the OB cluster id and the OB version, copied
     * from the loaded cluster.
     */
    private void attachRefsObCluster(List<Tag> tags, List<TagResourceMappingEntity> mappingList) {
        List<TagResourceMappingEntity> clusterMappings = mappingList.stream()
                .filter(mapping -> mapping.getResourceType() == TagResourceType.OB_CLUSTER)
                .collect(Collectors.toList());
        List<Long> clusterIds = clusterMappings.stream()
                .map(TagResourceMappingEntity::getResourceId).collect(Collectors.toList());
        List<TagRefResource> allClusterRefs = obClusterRepository.findAllById(clusterIds)
                .stream().map(cluster -> {
                    TagRefResourceCluster tagRefResource = new TagRefResourceCluster();
                    tagRefResource.setId(cluster.getId());
                    tagRefResource.setName(cluster.getName());
                    tagRefResource.setResourceType(TagResourceType.OB_CLUSTER);
                    tagRefResource.setClusterTye(cluster.getType());
                    tagRefResource.setObClusterId(cluster.getObClusterId());
                    tagRefResource.setObVersion(cluster.getObVersion());
                    return tagRefResource;
                }).collect(Collectors.toList());
        attachRefs(tags, clusterMappings, allClusterRefs);
    }

    /**
     * Proxy references carry only id, name and type.
     */
    private void attachRefsObProxyCluster(List<Tag> tags, List<TagResourceMappingEntity> mappingList) {
        List<TagResourceMappingEntity> proxyMappings = mappingList.stream()
                .filter(mapping -> mapping.getResourceType() == TagResourceType.OBPROXY_CLUSTER)
                .collect(Collectors.toList());
        List<Long> ids = proxyMappings.stream()
                .map(TagResourceMappingEntity::getResourceId).collect(Collectors.toList());
        List<TagRefResource> allRefs = obproxyClusterRepository.findAllById(ids)
                .stream().map(cluster -> {
                    TagRefResourceProxy tagRefResource = new TagRefResourceProxy();
                    tagRefResource.setId(cluster.getId());
                    tagRefResource.setName(cluster.getName());
                    tagRefResource.setResourceType(TagResourceType.OBPROXY_CLUSTER);
                    return tagRefResource;
                }).collect(Collectors.toList());
        attachRefs(tags, proxyMappings, allRefs);
    }

    /**
     * Besides the tenant's own id, name, cluster id and role, the OB cluster id, name, version and
     * type are read from the tenant's associated cluster object.
     */
    private void attachRefsObTenant(List<Tag> tags, List<TagResourceMappingEntity> mappingList) {
        List<TagResourceMappingEntity> tenantMappings = mappingList.stream()
                .filter(mapping -> mapping.getResourceType() == TagResourceType.OB_TENANT)
                .collect(Collectors.toList());
        List<Long> ids = tenantMappings.stream()
                .map(TagResourceMappingEntity::getResourceId).collect(Collectors.toList());
        List<TagRefResource> allRefs = tenantRepository.findAllById(ids)
                .stream().map(resource -> {
                    TagRefResourceTenant tagRefResource = new TagRefResourceTenant();
                    tagRefResource.setId(resource.getId());
                    tagRefResource.setName(resource.getName());
                    tagRefResource.setResourceType(TagResourceType.OB_TENANT);
                    tagRefResource.setClusterId(resource.getClusterId());
                    tagRefResource.setObClusterId(resource.getObCluster().getObClusterId());
                    tagRefResource.setObClusterName(resource.getObCluster().getName());
                    tagRefResource.setObVersion(resource.getObCluster().getObVersion());
                    tagRefResource.setClusterTye(resource.getObCluster().getType());
                    tagRefResource.setRole(resource.getRole());
                    return tagRefResource;
                }).collect(Collectors.toList());
        attachRefs(tags, tenantMappings, allRefs);
    }

    /**
     * Host references also carry the inner IP address.
     */
    private void attachRefsHost(List<Tag> tags, List<TagResourceMappingEntity> mappingList) {
        List<TagResourceMappingEntity> hostMappings = mappingList.stream()
                .filter(mapping -> mapping.getResourceType() == TagResourceType.HOST)
                .collect(Collectors.toList());
        List<Long> ids = hostMappings.stream()
                .map(TagResourceMappingEntity::getResourceId).collect(Collectors.toList());
        List<TagRefResource> allRefs = hostRepository.findAllById(ids)
                .stream().map(resource -> {
                    TagRefResourceHost tagRefResource = new TagRefResourceHost();
                    tagRefResource.setId(resource.getId());
                    tagRefResource.setName(resource.getName());
                    tagRefResource.setInnerIpAddress(resource.getInnerIpAddress());
                    tagRefResource.setResourceType(TagResourceType.HOST);
                    return tagRefResource;
                }).collect(Collectors.toList());
        attachRefs(tags, hostMappings, allRefs);
    }

    /**
     * The reference name is taken from the arbitration service's service name.
     */
    private void attachRefsArbitration(List<Tag> tags, List<TagResourceMappingEntity> mappingList) {
        List<TagResourceMappingEntity> arbitrationMappings = mappingList.stream()
                .filter(mapping -> mapping.getResourceType() == TagResourceType.ARBITRATION)
                .collect(Collectors.toList());
        List<Long> ids = arbitrationMappings.stream()
                .map(TagResourceMappingEntity::getResourceId).collect(Collectors.toList());
        List<TagRefResource> allRefs = arbitrationServiceRepository.findAllById(ids)
                .stream().map(resource -> {
                    TagRefResource tagRefResource = new TagRefResourceArbitration();
                    tagRefResource.setId(resource.getId());
                    tagRefResource.setName(resource.getServiceName());
                    tagRefResource.setResourceType(TagResourceType.ARBITRATION);
                    return tagRefResource;
                }).collect(Collectors.toList());
        attachRefs(tags, arbitrationMappings, allRefs);
    }

    /**
     * Ids with no stored tag are silently left out, so the result may be shorter than the input.
     */
    public List<Tag> findAllByIds(Collection<Long> ids) {
        List<TagEntity> tags = tagRepository.findAllById(ids);
        return tags.stream().map(this::mapToModel).collect(Collectors.toList());
    }

    public List<Tag> findAllByKey(String key) {
        List<TagEntity> tags = tagRepository.findAllByKey(key);
        return tags.stream().map(this::mapToModel).collect(Collectors.toList());
    }

    /**
     * Rejects a key:value pair that already exists with a duplicate-resource error, then enforces
     * the total tag limit; both checks run before the save inside one rollback-on-any-exception
     * transaction.
     */
    @Transactional(rollbackFor = Exception.class)
    public Tag createTag(CreateTagRequest tagRequest) {
        illegalArgs(!tagRepository.findByKeyAndValue(tagRequest.getKey(), tagRequest.getValue()).isPresent(),
                ErrorCodes.COMMON_DUPLICATED_RESOURCE_NOT_ALLOWED, "Tag",
                tagRequest.getKey() + ":" + tagRequest.getValue());

        validateTotalUsage();

        TagEntity tagEntity = new TagEntity();
        tagEntity.setKey(tagRequest.getKey());
        tagEntity.setValue(tagRequest.getValue());
        TagEntity created = tagRepository.save(tagEntity);
        return mapToModel(created);
    }

    /**
     * Validates key and value lengths for every request before saving any tag, but runs neither
     * the duplicate lookup nor the total usage check. Any exception from saveAll is logged and
     * rethrown as an OcpException with status 500, and the transaction rolls back every tag in the
     * batch.
     */
    @Transactional(rollbackFor = Exception.class)
    public List<Tag> batchCreateTags(List<CreateTagRequest> tagRequests) {
        validateRequests(tagRequests);

        List<TagEntity> entities = tagRequests.stream().map(request -> {
            TagEntity tagEntity = new TagEntity();
            tagEntity.setKey(request.getKey());
            tagEntity.setValue(request.getValue());
            return tagEntity;
        }).collect(Collectors.toList());

        // The empty list is always replaced by the saved entities or abandoned by the throw.
        List<TagEntity> tagEntities = new ArrayList<>();
        try {
            tagEntities = tagRepository.saveAll(entities);
        } catch (Exception e) {
            log.warn("Failed to create tags", e);
            throw new OcpException(e, HttpStatus.INTERNAL_SERVER_ERROR, ErrorCodes.COMMON_UNEXPECTED,
                    "Failed to create tags", "Maybe the tag has already exists");
        }

        return tagEntities.stream().map(this::mapToModel).collect(Collectors.toList());
    }

    /**
     * The key must be non-empty and at most 128 characters; the value may be null, but when
     * present it must be at most 256 characters. The first failing request aborts the whole batch.
     */
    private void validateRequests(List<CreateTagRequest> tagRequests) {
        tagRequests.stream().forEach(request -> {
            require(StringUtils.isNotEmpty(request.getKey()), ErrorCodes.COMMON_BAD_REQUEST, "key can't be empty");
            require(request.getKey().length() <= 128, ErrorCodes.COMMON_BAD_REQUEST, "key is too long");
            if (request.getValue() != null) {
                require(request.getValue().length() <= 256, ErrorCodes.COMMON_BAD_REQUEST, "value is too long");
            }
        });
    }

    /**
     * The comparison is strict: with a limit of 100, a tag can be created when 99 exist (making
     * 100), and is refused once 100 exist.
     */
    private void validateTotalUsage() {
        Long tagMaximumUsage = propertyManager.getTagMaximumUsage();
        require(tagRepository.count() < tagMaximumUsage, ErrorCodes.COMMON_RESOURCE_USAGE_EXCEED_LIMIT, "Tag");
    }

    /**
     * The duplicate lookup also matches the tag being updated, so submitting its current key:value
     * unchanged is rejected as a duplicate. Otherwise the tag is loaded (NotFoundException if
     * absent), overwritten and saved.
     */
    @Transactional(rollbackFor = Exception.class)
    public Tag updateTag(Long id, UpdateTagRequest request) {
        illegalArgs(!tagRepository.findByKeyAndValue(request.getKey(), request.getValue()).isPresent(),
                ErrorCodes.COMMON_DUPLICATED_RESOURCE_NOT_ALLOWED, "Tag",
                request.getKey() + ":" + request.getValue());
        TagEntity tagEntity = nullSafeGet(id);
        tagEntity.setKey(request.getKey());
        tagEntity.setValue(request.getValue());
        TagEntity updated = tagRepository.save(tagEntity);
        return mapToModel(updated);
    }

    /**
     * Checks existence first, then deletes the tag row and all of its mappings in one transaction,
     * so a failure in either delete undoes both.
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteTag(long id) {
        notFound(tagRepository.findById(id).isPresent(), "Tag", id);
        tagRepository.deleteById(id);
        tagResourceMappingRepository.deleteAllByTagId(id);
        log.info("Deleted tag: {} ", id);
    }

    /**
     * Validates every request, then splits them through TagHelper into mappings to add and
     * mappings to remove for this tag.
     */
    @Transactional(rollbackFor = Exception.class)
    public Tag tagResources(long id, List<TagResourcesRequest> requests) {
        notFound(tagRepository.findById(id).isPresent(), "Tag", id);
        requests.stream().forEach(TagResourcesRequest::validate);
        List<TagResourceMapping> doTagMappings = TagHelper.request2TagResourceMappings(id,
                requests, TagResourceAction.TAG);
        List<TagResourceMapping> unTagMappings = TagHelper.request2TagResourceMappings(id,
                requests, TagResourceAction.UNTAG);
        // Ids of this tag's existing mappings on the resources named for untagging; resources it
        // was not mapped to contribute nothing.
        List<Long> unTagMappingIds = getMappingId(id, unTagMappings);
        List<Long> needDeletedIds = getNeedDeletedIds(id, doTagMappings);
        // Merges the two deletion lists, removing duplicates so that one mapping id is not passed
        // twice to deleteAllById.
        List<Long> unTagIds = Stream.concat(needDeletedIds.stream(), unTagMappingIds.stream())
                .distinct().collect(Collectors.toList());

        // Untagging runs before tagging, so the usage check in doTag no longer counts the replaced
        // mappings. If that check throws, the transaction rolls back the deletes.
        unTag(unTagIds);
        doTag(doTagMappings);
        // Reloads the tag; its refs list is empty, because findTag attaches no references.
        return findTag(id);
    }

    /**
     * Keeps each key single-valued per resource. For every resource to be tagged, it collects the
     * mappings from any tag sharing this tag's key, including this tag itself. Example: a host
     * carrying env:test (id 4) is tagged with env:prod (id 5); the id-4 mapping is returned for
     * deletion, so the host ends with only env:prod. An existing mapping to this same tag is also
     * returned, so it is deleted and then re-added rather than duplicated. Runs one query per
     * mapping.
     */
    private List<Long> getNeedDeletedIds(long id, List<TagResourceMapping> doTagMappings) {
        Tag tag = findTag(id);
        List<Long> sameKeyTagIds = tagRepository.findAllByKey(tag.getKey())
                .stream().map(TagEntity::getId).collect(Collectors.toList());
        return doTagMappings.stream()
                .flatMap(mapping -> tagResourceMappingRepository
                        .findAllByTagIdInAndResourceIdAndResourceType(sameKeyTagIds,
                                mapping.getResourceId(), mapping.getResourceType())
                        .stream()
                        .map(TagResourceMappingEntity::getId))
                .collect(Collectors.toList());
    }

    /**
     * Adds one mapping per tag id to a single resource, with the same existence and usage checks;
     * unlike tagResources, it removes no same-key mappings first.
     */
    @Transactional(rollbackFor = Exception.class)
    public void doTag(List<Long> tagIds, Long resourceId, TagResourceType tagResourceType) {
        List<TagResourceMapping> mapping = tagIds.stream()
                .map(tagId -> TagResourceMapping.builder().resourceType(tagResourceType)
                        .resourceId(resourceId).tagId(tagId).build())
                .collect(Collectors.toList());
        doTag(mapping);
    }

    /**
     * The order is fixed: tag existence, then the per-resource cap, then saveAll. Any exception
     * from the save is logged and rethrown as a 500 OcpException, which rolls back the enclosing
     * transaction.
     */
    private List<TagResourceMapping> doTag(List<TagResourceMapping> mappings) {
        checkTagExists(mappings);
        checkUsedCount(mappings);

        List<TagResourceMappingEntity> mappingEntities = mappings.stream()
                .map(this::convertToMappingEntity)
                .collect(Collectors.toList());
        List<TagResourceMappingEntity> savedAll;
        try {
            savedAll = tagResourceMappingRepository.saveAll(mappingEntities);
        } catch (Exception e) {
            log.warn("Failed to tag resource", e);
            throw new OcpException(e, HttpStatus.INTERNAL_SERVER_ERROR, ErrorCodes.COMMON_UNEXPECTED,
                    "Failed to tag resource", "Maybe the tag has already been added");
        }

        return savedAll.stream().map(this::mapToModel).collect(Collectors.toList());
    }

    private void checkTagExists(List<TagResourceMapping> mappings) {
        // Collecting into a set folds repeated tag ids, so the size comparison stays valid.
        // Example: ids 1, 2 and 2 give the set {1, 2}; if both tags are found, the sizes match and
        // the check passes.
        Set<Long> ids = mappings.stream().map(TagResourceMapping::getTagId).collect(Collectors.toSet());
        List<TagEntity> tags = tagRepository.findAllById(ids);
        require(ids.size() == tags.size(), ErrorCodes.COMMON_BAD_REQUEST, "tag not exists");
    }

    /**
     * Counts the incoming mappings per (type, id) pair, adds the stored mappings, and throws if
     * any pair exceeds the cap. Example: a host with 19 stored mappings that receives 2 more
     * reaches 21 and fails; receiving 1 more gives 20 and passes.
     */
    private void checkUsedCount(List<TagResourceMapping> mappings) {
        Map<Pair<TagResourceType, Long>, Integer> group = new HashMap<>();

        mappings.stream().forEach(mapping -> {
            Pair<TagResourceType, Long> key = Pair.of(mapping.getResourceType(), mapping.getResourceId());
            group.put(key, (group.getOrDefault(key, 0)) + 1);
        });

        // Each pair returned here stands for one stored mapping, so merge adds 1 per row. Counts
        // are taken after tagResources deletes any replaced mappings.
        tagResourceMappingRepository.findAllResourceTypeAndResourceId().stream().forEach(key -> {
            // Every stored pair is merged, not only the pairs in this request, so any resource
            // already over the cap fails the check even if it is not being tagged now.
            group.merge(key, 1, Integer::sum);
        });

        group.entrySet().stream().forEach(entry -> {
            if (entry.getValue() > TAG_RESOURCE_MAX_USED_COUNT) {
                log.warn("The total number of resource tags used exceeds {}, resource type is {}, resource id is {}",
                        TAG_RESOURCE_MAX_USED_COUNT, entry.getKey().getLeft(), entry.getKey().getRight());
                throw new UnexpectedException(ErrorCodes.COMMON_RESOURCE_USAGE_EXCEED_LIMIT, "resource tag");
            }
        });
    }

    /**
     * Removes the given tags' mappings from one resource; tag ids without a matching mapping are
     * ignored, and finding none leaves the call a no-op.
     */
    @Transactional(rollbackFor = Exception.class)
    public void unTag(List<Long> tagIds, Long resourceId, TagResourceType tagResourceType) {
        List<TagResourceMappingEntity> mappingEntities = tagResourceMappingRepository
                .findAllByTagIdInAndResourceIdAndResourceType(tagIds, resourceId, tagResourceType);
        List<Long> mappingIds = mappingEntities.stream()
                .map(TagResourceMappingEntity::getId).collect(Collectors.toList());

        unTag(mappingIds);
    }

    private void unTag(List<Long> mappingIds) {
        // Returning early on an empty list skips the repository delete altogether.
        if (CollectionUtils.isEmpty(mappingIds)) {
            return;
        }
        tagResourceMappingRepository.deleteAllById(mappingIds);
    }

    /**
     * Groups resource ids by type so that one query per type finds this tag's mappings. Example:
     * two hosts and one tenant lead to two queries. The returned list holds mapping row ids, not
     * resource ids.
     */
    private List<Long> getMappingId(long id, List<TagResourceMapping> mappings) {
        Map<TagResourceType, List<Long>> resourceType2IdsMap = new HashMap<>();
        mappings.stream().forEach(request -> {
            List<Long> resourceIds = resourceType2IdsMap.computeIfAbsent(request.getResourceType(),
                    k -> new ArrayList<>());
            resourceIds.add(request.getResourceId());
            resourceType2IdsMap.put(request.getResourceType(), resourceIds);
        });

        List<Long> mappingIds = new ArrayList<>();
        resourceType2IdsMap.entrySet().stream().forEach(entry -> {
            List<TagResourceMappingEntity> mappingEntities = tagResourceMappingRepository
                    .findAllByTagIdAndResourceIdInAndResourceType(id, entry.getValue(), entry.getKey());
            List<Long> entityIds = mappingEntities.stream().map(TagResourceMappingEntity::getId)
                    .collect(Collectors.toList());
            mappingIds.addAll(entityIds);
        });
        return mappingIds;
    }

    /**
     * Looks up the tag by key and value and creates it if absent, which is subject to the
     * duplicate check and the total tag limit. It then applies the single request through
     * tagResources, including its same-key replacement.
     */
    @Transactional
    public Tag tagResourceByKeyValue(TagResourcesRequest request) {
        String tagKey = request.getKey();
        String tagValue = request.getValue();
        Optional<TagEntity> tagEntityOptional = tagRepository.findByKeyAndValue(tagKey, tagValue);
        Tag tag;
        if (tagEntityOptional.isPresent()) {
            tag = mapToModel(tagEntityOptional.get());
        } else {
            CreateTagRequest createTagRequest = new CreateTagRequest(tagKey, tagValue);
            tag = createTag(createTagRequest);
        }
        return tagResources(tag.getId(), Arrays.asList(request));
    }

    /**
     * notFound throws before get is reached, so get never runs on an empty Optional.
     */
    private TagEntity nullSafeGet(long id) throws NotFoundException {
        Optional<TagEntity> tagEntityOptional = tagRepository.findById(id);
        notFound(tagEntityOptional.isPresent(), "Tag", id);
        return tagEntityOptional.get();
    }

    /**
     * Each model gets its own fresh mutable refs list, which attachRefs later appends to.
     */
    private Tag mapToModel(TagEntity entity) {
        return Tag.builder().id(entity.getId()).key(entity.getKey()).value(entity.getValue())
                .refs(new ArrayList<>()).build();
    }

    private TagResourceMapping mapToModel(TagResourceMappingEntity entity) {
        return new TagResourceMapping(entity.getTagId(), entity.getResourceId(), entity.getResourceType());
    }

    /**
     * The entity id is left unset; only the tag id, resource id and type are copied.
     */
    private TagResourceMappingEntity convertToMappingEntity(TagResourceMapping mapping) {
        return TagResourceMappingEntity.builder()
                .tagId(mapping.getTagId())
                .resourceId(mapping.getResourceId())
                .resourceType(mapping.getResourceType())
                .build();
    }
}
