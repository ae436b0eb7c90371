/*
 * Manages organizations and the resources and users assigned to them, on top of organization,
 * resource-link, role and user repositories. Creating an organization also creates its default
 * administrator role with a wildcard permission row. Deleting one first checks for enabled users
 * (and, in multi-level mode, child organizations), then moves its resource links to the default
 * organization, removes its roles and finally deletes the row. Resource links are rows pairing an
 * organization id with a resource id, type and creator. The richer listings go through
 * mapToResource and getResourceList, which resolve creator names, mark shared and originating
 * organizations, fill in names per type and drop links whose target no longer exists.
 */
package com.veldevel.ocp.core.security.organization;

import com.veldevel.ocp.common.lang.Pair;
import com.veldevel.ocp.common.util.ListUtils;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.constant.iam.RoleType;
import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceOverview;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogClusterEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.repo.BinlogClusterRepository;
import com.veldevel.ocp.core.metadb.repo.compute.host.repository.HostOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.iam.RoleEntity;
import com.veldevel.ocp.core.metadb.repo.iam.RolePermissionEntity;
import com.veldevel.ocp.core.metadb.repo.iam.RolePermissionRepository;
import com.veldevel.ocp.core.metadb.repo.iam.RoleRepository;
import com.veldevel.ocp.core.metadb.repo.iam.UserEntity;
import com.veldevel.ocp.core.metadb.repo.iam.UserOverview;
import com.veldevel.ocp.core.metadb.repo.iam.UserOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.iam.UserRepository;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceClusterEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.repository.LogServiceClusterRepository;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverviewEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantOverview;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObClusterOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObTenantOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.obproxy.repository.ObproxyClusterRepository;
import com.veldevel.ocp.core.metadb.repo.organization.entity.OrganizationEntity;
import com.veldevel.ocp.core.metadb.repo.organization.entity.ResourceEntity;
import com.veldevel.ocp.core.metadb.repo.organization.repository.OrganizationRepository;
import com.veldevel.ocp.core.metadb.repo.organization.repository.OrganizationResourceRepository;
import com.veldevel.ocp.core.metadb.repo.permission.RoleMenuRepository;
import com.veldevel.ocp.core.security.AuthenticationFacade;
import com.veldevel.ocp.core.security.organization.model.Organization;
import com.veldevel.ocp.core.security.organization.model.Resource;
import com.veldevel.ocp.core.security.organization.param.OrganizationParam;
import com.veldevel.ocp.core.security.organization.param.ResourceParam;
import com.veldevel.ocp.core.security.organization.param.ShareResourceParam;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class OrganizationServiceImpl implements OrganizationService {

    /**
     * Name given to the per-organization role that createOrgAdminRoleEntity builds. Every
     * organization created here gets one role with this name, so the names repeat and only the
     * role's organization link tells them apart.
     */
    private static final String ORG_ADMIN_ROLE_NAME = "ORG_ADMIN";
    /**
     * Localized description passed together with the English constant below to
     * RoleEntity.setDescription, so the two texts should be edited together.
     */
    private static final String ORG_ADMIN_ROLE_DESCRIPTION = "组织管理员角色，对于同一组织内的资源具有全部权限，默认角色，不可编辑或删除。";
    private static final String ORG_ADMIN_ROLE_DESCRIPTION_EN = "Organization Administrator Role. Resources within the same organization"
            + " have full permissions, default roles, and cannot be edited or deleted.";
    /**
     * Permission list set on every administrator role built here. Arrays.asList gives a fixed-size
     * list, and the same instance is passed to each role.
     */
    private static final List<String> ORG_ADMIN_ROLE_PERMISSIONS = Arrays.asList("ORGANIZATION:*:*");
    /**
     * Fallback organization that receives resources from deleted organizations. removeUser and
     * makeSureUserHasNoOrganization use the same value.
     */
    private static final Long DEFAULT_ORG_ID = OcpConstant.DEFAULT_ORGANIZATION_ID;

    /**
     * Static accessor so other code can match the administrator role by name without an instance
     * of this service.
     */
    public static String getOrgAdminRoleName() {
        return ORG_ADMIN_ROLE_NAME;
    }

    @Autowired
    private AuthenticationFacade authenticationFacade;

    @Autowired
    private OrganizationRepository organizationRepository;

    @Autowired
    private OrganizationResourceRepository organizationResourceRepository;

    @Autowired
    private ResourceManager resourceManager;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private UserOverviewRepository userOverviewRepository;

    @Autowired
    private ObClusterOverviewRepository clusterOverviewRepository;

    @Autowired
    private ObTenantOverviewRepository obTenantOverviewRepository;

    @Autowired
    private ObproxyClusterRepository obproxyClusterRepository;

    @Autowired
    private ArbitrationServiceOverviewRepository arbitrationServiceOverviewRepository;

    @Autowired
    private BinlogClusterRepository binlogClusterRepository;

    @Autowired
    private LogServiceClusterRepository logServiceClusterRepository;

    @Autowired
    private HostOverviewRepository hostOverviewRepository;

    @Autowired
    private RoleRepository roleRepository;

    @Autowired
    private RolePermissionRepository rolePermissionRepository;

    @Autowired
    private RoleMenuRepository roleMenuRepository;

    /**
     * Authentication mode, "local" when the property is unset. validateOrganizationDeletion
     * compares it case-insensitively with "apsarastack" to decide whether child organizations
     * block deletion.
     */
    @Value("${ocp.iam.auth:local}")
    private String ocpAuth;

    /**
     * Second switch for the child-organization check. It takes effect only together with the
     * matching authentication mode and defaults to false.
     */
    @Value("${apsara.enable.multi-level.organization:false}")
    private boolean enableMultiLevelOrganization;

    @Override
    public List<Organization> listOrganizations() {
        // Each entity is converted to the model first. The active user count is then filled in on
        // the models and is not stored.
        List<Organization> organizationList = organizationRepository.findAll().stream().map(this::toModel)
                .collect(Collectors.toList());
        organizationList.stream().forEach(o -> {
            // One query per organization, and only enabled users are counted, so an organization
            // with 3 users of which 1 is disabled reports 2.
            List<UserEntity> userEntityList = userRepository.findAllByOrganizationIdAndEnabled(o.getId(), true);
            o.setActiveUsersCount(userEntityList.size());
        });
        return organizationList;
    }

    @Override
    public List<Long> listUsers(Long id) {
        // Passes the id straight to the repository query without first resolving the organization,
        // unlike the external-id overload below.
        return organizationRepository.listUsers(id);
    }

    @Override
    public List<Long> listUsers(String organizationExternalId) {
        // Resolving the external id first makes an unknown one fail with ORGANIZATION_NOT_EXISTS
        // before the user query runs.
        Organization o = findOrganizationByExternalId(organizationExternalId);
        return organizationRepository.listUsers(o.getId());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<Organization> createOrganizations(List<OrganizationParam> organizations) {
        // Every parameter is validated before anything is saved, so one bad entry aborts the whole
        // batch with no rows written. Each entry needs a name or an external id, and an explicit
        // external id must not already be stored.
        organizations.forEach(o -> {
            validateOrganizationParam(o);
            makeSureOrganizationNotExists(o);
        });
        // Organizations are saved before roles are built because createOrgAdminRoleEntity copies
        // the saved model, including its generated id, into the role's organization link.
        List<Organization> organizationList = organizationRepository
            .saveAll(
                    organizations.stream().map(this::createOrganizationEntity).collect(Collectors.toList()))
            .stream().map(this::toModel).collect(Collectors.toList());
        // create org_admin roles
        List<RoleEntity> roleEntities = organizationList.stream().map(this::createOrgAdminRoleEntity)
            .collect(Collectors.toList());
        // Roles are saved here to obtain their ids, which the permission rows below reference
        // through roleId.
        roleEntities = roleRepository.saveAll(roleEntities);
        // create permissions
        List<RolePermissionEntity> rolePermissionEntities = roleEntities.stream().map(role -> {
            RolePermissionEntity rolePermission = new RolePermissionEntity();
            rolePermission.setRoleId(role.getId());
            // Each administrator role gets one permission row covering every resource ("*") with
            // the admin action group. Because of rollbackFor, a failure here also undoes the
            // organizations and roles saved above.
            rolePermission.setResources(Collections.singletonList("*"));
            rolePermission.setActionGroupKey(OcpConstant.ADMIN_ACTION_GROUP_KEY);
            return rolePermission;
        }).collect(Collectors.toList());
        rolePermissionRepository.saveAll(rolePermissionEntities);
        return organizationList;
    }

    /**
     * Builds the default role for an organization without saving it, so the organization argument
     * must already carry its id.
     */
    private RoleEntity createOrgAdminRoleEntity(Organization organization) {
        RoleEntity roleEntity = new RoleEntity();
        roleEntity.setName(ORG_ADMIN_ROLE_NAME);
        roleEntity.setType(RoleType.DEFAULT);
        roleEntity.setDescription(ORG_ADMIN_ROLE_DESCRIPTION, ORG_ADMIN_ROLE_DESCRIPTION_EN);
        roleEntity.setPermissions(ORG_ADMIN_ROLE_PERMISSIONS);
        OrganizationEntity organizationEntity = new OrganizationEntity();
        // BeanUtils copies matching properties from the model onto a fresh entity, so the role
        // refers to the organization through the id the model holds.
        BeanUtils.copyProperties(organization, organizationEntity);
        roleEntity.setOrganization(organizationEntity);
        return roleEntity;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public OrganizationEntity createOrganization(OrganizationEntity organization) {
        // Unlike createOrganizations, the entity is saved as given, with no parameter validation,
        // external-id generation or duplicate check.
        Organization org = toModel(organizationRepository.save(organization));
        RoleEntity roleEntity = roleRepository.save(createOrgAdminRoleEntity(org));
        RolePermissionEntity rolePermission = new RolePermissionEntity();
        rolePermission.setRoleId(roleEntity.getId());
        rolePermission.setResources(Collections.singletonList("*"));
        rolePermission.setActionGroupKey(OcpConstant.ADMIN_ACTION_GROUP_KEY);
        // The permission row is flushed within this call. The method returns the argument it
        // received, not the model built from the saved copy.
        rolePermissionRepository.saveAndFlush(rolePermission);
        return organization;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void shareResources(Long organizationId, ShareResourceParam param) {
        // Every listed resource is linked into each target organization. The source id is passed
        // on so that getCreatorId keeps the creator recorded in the source organization.
        List<ResourceParam> resources = param.getResourceParamList();
        List<Long> targetOrganizationIdList = param.getTargetOrganizationIdList();
        // Each target is handled by its own addResources call inside this one transaction, so a
        // failure for any target rolls back the links added for earlier targets.
        targetOrganizationIdList
            .forEach(targetOrganizationId -> addResources(organizationId, targetOrganizationId, resources));
    }

    @Override
    public List<Organization> findResourceOrganizations(Long resourceId, String resourceType) {
        // The type string is parsed into the enum and its value passed to the repository, so the
        // query receives the enum's value rather than the raw input.
        return organizationRepository.listResourceOrganization(resourceId, ResourceType.fromValue(resourceType)
                .getValue())
            .stream().map(this::toModel).collect(Collectors.toList());
    }

    @Override
    public List<Resource> listResourcesByType(Long organizationId, String resourceType) {
        // Returns raw link rows mapped to models. The creator holds the creator id as text and no
        // resource names are filled in, unlike listings that go through mapToResource.
        return organizationResourceRepository
            .findResourceEntityByOrganizationIdAndResourceType(organizationId, ResourceType.fromValue(resourceType))
            .stream()
            .map(this::toModel)
            .collect(Collectors.toList());
    }

    @Override
    public List<Resource> listResourcesByType(String organizationExternalId, String resourceType) {
        Organization o = findOrganizationByExternalId(organizationExternalId);
        return organizationResourceRepository
            .findResourceEntityByOrganizationIdAndResourceType(o.getId(), ResourceType.fromValue(resourceType))
            .stream()
            .map(this::toModel)
            .collect(Collectors.toList());
    }

    @Override
    public List<Resource> listResourcesByType(String resourceType) {
        // Spans all organizations, so a resource linked to two organizations appears once per link
        // row.
        return organizationResourceRepository
            .findResourceEntityByResourceType(ResourceType.fromValue(resourceType))
            .stream()
            .map(this::toModel)
            .collect(Collectors.toList());
    }

    @Override
    public List<Resource> listResources(Long organizationId) {
        List<ResourceEntity> resourceEntities = organizationResourceRepository
            .findResourceEntityByOrganizationId(organizationId);

        // Tenant links are dropped here, so this listing never includes tenants, although
        // listResources() without arguments does.
        List<ResourceEntity> filteredResourceEntities = resourceEntities.stream()
            .filter(resourceEntity -> !ResourceType.TENANT.equals(resourceEntity.getResourceType()))
            .collect(Collectors.toList());
        return mapToResource(filteredResourceEntities);
    }

    @Override
    public List<Resource> listResources() {
        // Loads every link row of every organization. getResourceList later collapses repeats of
        // the same id within a type.
        List<ResourceEntity> resourceEntities = organizationResourceRepository.findAll();
        return mapToResource(resourceEntities);
    }

    /**
     * Picks the link row with the earliest createTime and, when its organization still exists,
     * labels the resource with that organization's name and id. An empty list leaves the resource
     * unchanged.
     */
    private void setResourceOrgFromEarliest(List<ResourceEntity> sharedResourceEntities, Resource resource) {
        ResourceEntity earliestResource = sharedResourceEntities.stream()
            .min(Comparator.comparing(ResourceEntity::getCreateTime))
            .orElse(null);
        // For a non-null object that is not a collection, array or string, isNotEmpty is true, so
        // this acts as a null check for the empty-list case.
        if (ObjectUtils.isNotEmpty(earliestResource)) {
            Long orgId = earliestResource.getOrganizationId();
            organizationRepository.findById(orgId).ifPresent(organization -> {
                resource.setOrganization(organization.getName());
                resource.setOrganizationId(orgId);
            });
        }
    }

    @Override
    public OrganizationEntity findOrganizationByName(String organizationName) {
        Optional<OrganizationEntity> o = organizationRepository.findOrganizationEntityByName(organizationName);
        ExceptionUtils.require(o.isPresent(), ErrorCodes.ORGANIZATION_NOT_EXISTS, organizationName);
        return o.get();
    }

    /**
     * Returns organization names only when a resource has two or more link rows, so a single owner
     * yields an empty list.
     */
    private List<String> getSharedOrganizations(List<ResourceEntity> sharedResourceEntities) {
        if (CollectionUtils.isNotEmpty(sharedResourceEntities) && sharedResourceEntities.size() > 1) {
            List<Long> orgIds = sharedResourceEntities.stream()
                .map(ResourceEntity::getOrganizationId)
                .collect(Collectors.toList());
            // findAllById returns only organizations that still exist, so the name list can be
            // shorter than the link list.
            List<OrganizationEntity> organizationEntities = organizationRepository.findAllById(orgIds);
            return organizationEntities.stream().map(OrganizationEntity::getName).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Pipeline for the enriched listings: resolve creator usernames in one query, convert rows to
     * models, group them by type, add organization data, then let getResourceList fill in names
     * and drop dangling links.
     */
    private List<Resource> mapToResource(List<ResourceEntity> resourceEntities) {
        Set<Long> userIds = resourceEntities.stream().map(ResourceEntity::getCreatorId)
            .collect(Collectors.toSet());
        // Creator ids that have no user row are missing from this map, so the get below returns
        // null and such resources end up with a null creator instead of the numeric text set by
        // toModel.
        Map<Long, String> userMap = userOverviewRepository.findAllById(userIds).stream().collect(
                Collectors.toMap(UserOverview::getId, UserOverview::getUsername));

        List<Resource> resources = new ArrayList<>();
        for (ResourceEntity entity : resourceEntities) {
            Resource resource = toModel(entity);
            // Overwrites the creator id text from toModel with the username, so "42" becomes the
            // username of user 42.
            resource.setCreator(userMap.get(entity.getCreatorId()));
            resources.add(resource);
        }
        Map<ResourceType, List<Resource>> resourceGroupedByType = resources.stream()
            .collect(Collectors.groupingBy(Resource::getResourceType));
        appendOrganizationInfo(resourceGroupedByType);
        return getResourceList(resourceGroupedByType);
    }

    /**
     * Loads all organization id and name pairs once, keeping the first name if an id repeats. For
     * each type, it then fetches every link row of the listed resource ids across all
     * organizations, so a resource listed for one organization still learns about its other
     * owners.
     */
    private void appendOrganizationInfo(Map<ResourceType, List<Resource>> resourceGroupedByType) {
        // id, name
        Map<Long, String> orgIdNamingMap =
                organizationRepository.findAllIdNamePair()
                        .stream()
                        .collect(Collectors.toMap(Pair::getLeft, Pair::getRight, (o1, o2) -> o1));
        for (ResourceType type : resourceGroupedByType.keySet()) {
            List<Resource> resources = resourceGroupedByType.get(type);
            // Names are looked up per link row, so an organization id missing from orgIdNamingMap
            // adds a null entry to that resource's name list.
            List<Long> resourceIds = resources.stream().map(Resource::getId)
                    .collect(Collectors.toList());
            // 一个资源可能同时归属多个组织，找出资源对应的组织记录
            List<ResourceEntity> sharedResourceInfo =
                    organizationResourceRepository.findResourceEntitiesByResourceIdInAndResourceType(resourceIds, type);
            // id, orgNameList
            Map<Long, List<String>> resourceIdOrgList = sharedResourceInfo.stream()
                    .collect(Collectors.groupingBy(ResourceEntity::getResourceId,
                            Collectors.mapping(o -> orgIdNamingMap.get(o.getOrganizationId()), Collectors.toList())));

            // 一个资源可能同时归属多个组织，找出资源最初是创建与哪个组织
            // id, orgId
            Map<Long, Long> resourceCreatorInfo = sharedResourceInfo.stream()
                    .collect(Collectors.groupingBy(ResourceEntity::getResourceId,
                            Collectors.collectingAndThen(Collectors.minBy(Comparator.comparing(ResourceEntity::getCreateTime)),
                                    resource -> resource.map(ResourceEntity::getOrganizationId).orElse(null))));
            // Example: resource 7 linked to org 1 at 10:00 and to org 5 at 11:00 gets names [org 1
            // name, org 5 name] as shared organizations and org 1 as its originating organization.
            for (Resource resource : resources) {
                List<String> organizationNames = resourceIdOrgList.get(resource.getId());
                // Shared organizations are set only when the resource has two or more owners, so
                // single-owner resources keep the field unset.
                if (organizationNames != null && organizationNames.size() > 1) {
                    resource.setSharedOrganizations(organizationNames);
                }
                Long resourceCreateOrgId = resourceCreatorInfo.get(resource.getId());
                // The originating organization replaces the organization id of the row being
                // listed, so a resource shared into org 5 from org 1 reports org 1. If org 1 has
                // no name entry, the row's own id and name stay.
                if (resourceCreateOrgId != null && orgIdNamingMap.containsKey(resourceCreateOrgId)) {
                    resource.setOrganizationId(resourceCreateOrgId);
                    resource.setOrganization(orgIdNamingMap.get(resourceCreateOrgId));
                }
            }
        }
    }

    /**
     * Expects resources grouped by type. The result concatenates the types in the map's iteration
     * order, each enriched from its own repository.
     */
    @Override
    public List<Resource> getResourceList(final Map<ResourceType, List<Resource>> resourceGroupedByType) {
        List<Resource> resources = new ArrayList<>();
        for (Map.Entry<ResourceType, List<Resource>> entry : resourceGroupedByType.entrySet()) {
            ResourceType type = entry.getKey();
            // Keeps the first occurrence of each id within a type. This matters because the same
            // resource arrives once per owning organization when links from several organizations
            // are listed together.
            List<Resource> entities = entry.getValue().stream()
                    .filter(ListUtils.distinctByKey(Resource::getId))
                    .collect(Collectors.toList());
            switch (type) {
                case CLUSTER:
                    resources.addAll(fetchClusterResources(entities));
                    break;
                case TENANT:
                    resources.addAll(fetchTenantResources(entities));
                    break;
                case OBPROXY:
                    resources.addAll(fetchObProxyResources(entities));
                    break;
                case ARBITRATION:
                    resources.addAll(fetchArbitrationResources(entities));
                    break;
                case HOST:
                    resources.addAll(fetchHostResources(entities));
                    break;
                case BINLOG:
                    resources.addAll(fetchBinlogResources(entities));
                    break;
                case LOG_SERVICE:
                    resources.addAll(fetchLogServiceResources(entities));
                    break;
                // Types without a branch here, such as USER, are left out of the result entirely.
                default:
                    break;
            }
        }
        return resources;
    }

    /**
     * Keeps only resources whose cluster row still exists, so a link to a removed cluster is
     * dropped without a log entry.
     */
    private List<Resource> fetchClusterResources(List<Resource> resources) {
        Map<Long, ObClusterOverviewEntity> clusterMap =
                getResourceObjs(resources, clusterOverviewRepository::findAllById, ObClusterOverviewEntity::getId);
        List<Resource> clusterResources = new ArrayList<>();
        for (Resource resource : resources) {
            ObClusterOverviewEntity clusterOv = clusterMap.get(resource.getId());
            if (appendClusterInfo(clusterOv, resource)) {
                clusterResources.add(resource);
            }
        }
        return clusterResources;
    }

    private List<Resource> fetchTenantResources(final List<Resource> resources) {
        // Two lookups: tenants by resource id, then their clusters by the tenants' cluster ids. A
        // resource whose tenant row or cluster row is missing is dropped, and only the first case
        // is logged.
        Map<Long, ObTenantOverview> tenantMap =
                getResourceObjs(resources, obTenantOverviewRepository::findAllById, ObTenantOverview::getId);
        List<Long> clusterIds = tenantMap.values().stream().map(ObTenantOverview::getClusterId)
                .collect(Collectors.toList());
        // Several tenants can sit on one cluster, and the merge function keeps the first entity if
        // the repository returns the same cluster id twice.
        Map<Long, ObClusterOverviewEntity> clusterMap = clusterOverviewRepository.findAllById(clusterIds).stream()
                .collect(Collectors.toMap(ObClusterOverviewEntity::getId, o -> o, (o1, o2) -> o1));
        return resources.stream().map(c -> {
            ObTenantOverview tenantOverview = tenantMap.get(c.getId());
            if (tenantOverview == null) {
                log.info("Resource id {} not found in tenantMap", c.getId());
                return null;
            }
            if (appendTenantInfo(clusterMap.get(tenantOverview.getClusterId()), tenantOverview, c)) {
                return c;
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private List<Resource> fetchObProxyResources(List<Resource> resources) {
        // The id-and-name query returns pairs whose left side is the proxy cluster id, which
        // becomes the map key.
        Map<Long, Pair<Long, String>> obproxyMap =
                getResourceObjs(resources, obproxyClusterRepository::findAllIdNamePairByIdsIn, Pair::getLeft);
        return resources.stream().map(resource -> {
            if (appendObProxyInfo(obproxyMap.get(resource.getId()), resource)) {
                return resource;
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Arbitration services are named by their server IP and also carry their port. Missing rows
     * are dropped, as with the other types.
     */
    private List<Resource> fetchArbitrationResources(List<Resource> entities) {
        Map<Long, ArbitrationServiceOverview> arbitrationMap =
                getResourceObjs(entities, arbitrationServiceOverviewRepository::findAllById, ArbitrationServiceOverview::getId);
        return entities.stream().map(resource -> {
            if (appendArbitrationInfo(arbitrationMap.get(resource.getId()), resource)) {
                return resource;
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private List<Resource> fetchHostResources(List<Resource> resources) {
        // The left side of each pair is the host id used as the key, and the right side becomes
        // the resource name.
        Map<Long, Pair<Long, String>> hostMap = getResourceObjs(resources, hostOverviewRepository::findAllIdNamePairByIdsIn, Pair::getLeft);
        return resources.stream().map(resource -> {
            if (appendHostInfo(hostMap.get(resource.getId()), resource)) {
                return resource;
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private List<Resource> fetchBinlogResources(List<Resource> resources) {
        Map<Long, BinlogClusterEntity> binlogMap = getResourceObjs(resources, binlogClusterRepository::findAllById,
                BinlogClusterEntity::getId);
        return resources.stream().map(resource -> {
            if (appendBinlogInfo(binlogMap.get(resource.getId()), resource)) {
                return resource;
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private List<Resource> fetchLogServiceResources(List<Resource> resources) {
        Map<Long, LogServiceClusterEntity> logServiceMap = getResourceObjs(resources,
                logServiceClusterRepository::findAllById, LogServiceClusterEntity::getId);
        return resources.stream().map(resource -> {
            if (appendLogServiceInfo(logServiceMap.get(resource.getId()), resource)) {
                return resource;
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Shared batch lookup: collects the resource ids, calls the given repository finder once and
     * indexes the results by idFunc. An empty or null result gives an empty map, so later get
     * calls return null and the caller drops those resources.
     */
    private <T> Map<Long, T> getResourceObjs(List<Resource> resources, Function<List<Long>, List<T>> function,
            Function<T, Long> idFunc) {
        List<Long> resourceIds = resources.stream().map(Resource::getId).collect(Collectors.toList());
        List<T> list = function.apply(resourceIds);
        if (CollectionUtils.isEmpty(list)) {
            return new HashMap<>();
        }
        // Collectors.toMap without a merge function throws IllegalStateException if the finder
        // returns two objects with the same id.
        return list.stream().collect(Collectors.toMap(idFunc, o -> o));
    }

    /**
     * Each appendXxxInfo copies display fields onto the resource and returns false when the
     * backing object is missing, which the caller uses to drop the resource.
     */
    private boolean appendClusterInfo(ObClusterOverviewEntity clusterOverview, Resource resource) {
        if (clusterOverview != null) {
            // Sets the id from the looked-up row, which equals the resource id used as the map
            // key.
            resource.setId(clusterOverview.getId());
            resource.setResourceName(clusterOverview.getName());
            resource.setObClusterId(clusterOverview.getObClusterId());
            resource.setObVersion(clusterOverview.getObVersion());
            resource.setObClusterType(clusterOverview.getType());
            return true;
        }
        return false;
    }

    private boolean appendTenantInfo(ObClusterOverviewEntity clusterOverview, ObTenantOverview tenantOverview,
        Resource resource) {
        // Both the tenant and its cluster are required, because the cluster supplies the name,
        // obClusterId, obVersion and id shown for the tenant.
        if (clusterOverview != null && tenantOverview != null) {
            resource.setId(tenantOverview.getId());
            resource.setResourceName(tenantOverview.getName());
            resource.setTenantRole(tenantOverview.getRole());
            resource.setClusterName(clusterOverview.getName());
            resource.setObClusterId(clusterOverview.getObClusterId());
            resource.setObVersion(clusterOverview.getObVersion());
            resource.setClusterId(clusterOverview.getId());
            return true;
        }
        return false;
    }

    private boolean appendObProxyInfo(Pair<Long, String> obproxyClusterIdAndName, Resource resource) {
        if (obproxyClusterIdAndName != null) {
            resource.setId(obproxyClusterIdAndName.getLeft());
            resource.setResourceName(obproxyClusterIdAndName.getRight());
            return true;
        }
        return false;
    }

    private boolean appendArbitrationInfo(ArbitrationServiceOverview arbitrationService, Resource resource) {
        if (arbitrationService != null) {
            resource.setId(arbitrationService.getId());
            resource.setResourceName(arbitrationService.getSvrIp());
            resource.setArbitrationSvrPort(arbitrationService.getSvrPort());
            return true;
        }
        return false;
    }

    private boolean appendHostInfo(Pair<Long, String> idIpPair, Resource resource) {
        if (idIpPair != null) {
            resource.setId(idIpPair.getLeft());
            resource.setResourceName(idIpPair.getRight());
            return true;
        }
        return false;
    }

    private boolean appendBinlogInfo(BinlogClusterEntity binlogCluster, Resource resource) {
        if (binlogCluster != null) {
            resource.setId(binlogCluster.getId());
            resource.setResourceName(binlogCluster.getName());
            return true;
        }
        return false;
    }

    private boolean appendLogServiceInfo(LogServiceClusterEntity logServiceCluster, Resource resource) {
        if (logServiceCluster != null) {
            resource.setId(logServiceCluster.getId());
            resource.setResourceName(logServiceCluster.getName());
            return true;
        }
        return false;
    }

    @Override
    public List<Resource> listResources(String organizationExternalId) {
        Organization o = findOrganizationByExternalId(organizationExternalId);
        // Mapped straight through toModel, so the result includes tenants, carries creator ids as
        // text and has no names filled in, unlike listResources(Long).
        return organizationResourceRepository.findResourceEntityByOrganizationId(o.getId())
            .stream()
            .map(this::toModel)
            .collect(Collectors.toList());
    }

    @Override
    public Organization findOrganizationByExternalId(String organizationExternalId) {
        // An unknown external id raises ORGANIZATION_NOT_EXISTS rather than returning null.
        return toModel(nullSafeGet(organizationExternalId));
    }

    @Override
    public Optional<OrganizationEntity> findOptionalOrgByExternalId(String organizationExternalId) {
        // Optional form for callers that treat absence as a normal case instead of an error.
        return organizationRepository.findByExternalId(organizationExternalId);
    }

    @Override
    public Organization findOrganizationById(Long id) {
        return toModel(nullSafeGet(id));
    }

    @Override
    public List<Organization> findOrganizationsByParentExternalId(String parentExternalId) {
        // Returns the organizations the repository finds for the given parent external id, mapped
        // to models.
        return organizationRepository.findByParentExternalId(parentExternalId)
            .stream()
            .map(this::toModel)
            .collect(Collectors.toList());
    }

    /**
     * Links resources to targetOrganizationId. organizationId is the optional source whose creator
     * ids are copied, and null makes the current user the creator.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addResources(Long organizationId, Long targetOrganizationId, List<ResourceParam> resources) {
        resources.forEach(this::validateResourceParam);
        // Groups ids by type so existence is checked in one call. For example, clusters 1 and 2
        // and host 9 become {CLUSTER=[1,2], HOST=[9]}.
        Map<ResourceType, Set<Long>> groupedResourceInfo = resources.stream()
                .collect(Collectors.groupingBy(ResourceParam::getResourceType,
                        Collectors.mapping(ResourceParam::getResourceId, Collectors.toSet())));
        // Any missing resource fails the whole request before anything is written.
        ExceptionUtils.require(resourceManager.allResourcesExists(groupedResourceInfo),
                               ErrorCodes.COMMON_ILLEGAL_ARGUMENT, groupedResourceInfo.values());
        List<ResourceEntity> resourceEntities = organizationResourceRepository
                .findResourceEntityByOrganizationId(targetOrganizationId);
        // The target's current links are grouped the same way, so already-linked resources are
        // skipped rather than raising ORGANIZATION_RESOURCE_ALREADY_IN as addResource does.
        Map<ResourceType, Set<Long>> existResources = resourceEntities.stream()
                .collect(Collectors.groupingBy(resourceEntity -> resourceEntity.resourceType,
                        Collectors.mapping(resourceEntity -> resourceEntity.resourceId, Collectors.toSet())));

        List<ResourceEntity> newResourceEntities = new ArrayList<>();
        for (ResourceParam resource : resources) {
            if (existResources.containsKey(resource.getResourceType()) && existResources.get(resource.getResourceType())
                .contains(resource.getResourceId())) {
                // skip
                continue;
            }
            Long creatorId = getCreatorId(organizationId, resource);
            newResourceEntities.add(ResourceEntity.builder()
                .organizationId(targetOrganizationId)
                .resourceType(resource.getResourceType())
                .resourceId(resource.getResourceId())
                .creatorId(creatorId)
                .build());
        }
        // Saves only when something is new, so a request whose resources are all already in the
        // target writes nothing.
        if (!newResourceEntities.isEmpty()) {
            this.organizationResourceRepository.saveAllAndFlush(newResourceEntities);
        }
    }

    /**
     * With a source organization, the resource must already be linked there, because the Optional
     * is unwrapped with get, which throws NoSuchElementException when the link is absent.
     */
    private Long getCreatorId(Long organizationId, ResourceParam resource) {
        Long creatorId;
        if (organizationId != null) {
            ResourceEntity resourceEntity = organizationResourceRepository
                .findResourceEntityByOrganizationIdAndResourceIdAndResourceType(organizationId, resource.getResourceId(),
                    resource.getResourceType())
                .get();
            creatorId = resourceEntity.getCreatorId();
        } else {
            creatorId = authenticationFacade.currentUserId();
        }
        return creatorId;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addResources(String organizationExternalId, List<ResourceParam> resources) {
        Organization o = findOrganizationByExternalId(organizationExternalId);
        // Passing null as the source makes getCreatorId record the current user for every new
        // link.
        addResources(null, o.getId(), resources);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addResource(Long organizationId, ResourceParam resource) {
        // Called only for its check: an unknown id fails with ORGANIZATION_NOT_EXISTS before the
        // resource is examined.
        findOrganizationById(organizationId);
        validateResourceParam(resource);
        ExceptionUtils.require(
            resourceManager.resourceExists(resource.getResourceId(), resource.getResourceType()),
            ErrorCodes.ORGANIZATION_RESOURCE_NOT_EXISTS, resource.getResourceType(), resource.getResourceId());
        // Unlike addResources, an existing link is an error here rather than being skipped.
        makeSureResourceNotInOrganization(organizationId, resource.getResourceId(), resource.getResourceType());
        // An explicit creator on the parameter takes precedence, and otherwise the current user is
        // recorded.
        Long creatorId = resource.getCreatorId();
        if (creatorId == null) {
            creatorId = authenticationFacade.currentUserId();
        }

        organizationResourceRepository.saveAndFlush(ResourceEntity.builder()
            .resourceId(resource.getResourceId())
            .organizationId(organizationId)
            .resourceType(resource.getResourceType())
            .creatorId(creatorId)
            .build());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addResource(String organizationExternalId, ResourceParam resource) {
        Organization o = findOrganizationByExternalId(organizationExternalId);
        validateResourceParam(resource);
        ExceptionUtils.require(
            resourceManager.resourceExists(resource.getResourceId(), resource.getResourceType()),
            ErrorCodes.ORGANIZATION_RESOURCE_NOT_EXISTS, resource.getResourceType(), resource.getResourceId());

        makeSureResourceNotInOrganization(o.getId(), resource.getResourceId(), resource.getResourceType());
        // This variant ignores any creator on the parameter and always records the current user.
        organizationResourceRepository.saveAndFlush(ResourceEntity.builder()
            .resourceId(resource.getResourceId())
            .organizationId(o.getId())
            .resourceType(resource.getResourceType())
            .creatorId(authenticationFacade.currentUserId())
            .build());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeResources(Long organizationId, String resourceType, List<Long> resourceIds) {
        // Runs one delete per id and parses the type each time. Ids that are not linked delete
        // nothing and raise no error, and an empty list does nothing.
        resourceIds.forEach(id -> organizationResourceRepository
            .deleteAllByOrganizationIdAndResourceIdAndResourceType(organizationId,
                id, ResourceType.fromValue(resourceType)));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteResource(ResourceType resourceType, Long resourceId) {
        // Unlinks the resource from every organization at once rather than from one.
        organizationResourceRepository.deleteAllByResourceIdAndResourceType(resourceId, resourceType);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeResources(String organizationExternalId, String resourceType, List<Long> resourceIds) {
        Organization o = findOrganizationByExternalId(organizationExternalId);
        resourceIds.forEach(id -> organizationResourceRepository
            .deleteAllByOrganizationIdAndResourceIdAndResourceType(o.getId(),
                id, ResourceType.fromValue(resourceType)));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeResource(Long organizationId, String resourceType, Long resourceId) {
        organizationResourceRepository.deleteAllByOrganizationIdAndResourceIdAndResourceType(organizationId, resourceId,
            ResourceType.fromValue(resourceType));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeResource(String organizationExternalId, String resourceType, Long resourceId) {
        Organization o = findOrganizationByExternalId(organizationExternalId);
        organizationResourceRepository.deleteAllByOrganizationIdAndResourceIdAndResourceType(o.getId(),
            resourceId, ResourceType.fromValue(resourceType));
    }

    /**
     * Order matters: validation runs before anything changes, resource links are moved before the
     * roles and the row are deleted, and one transaction covers it all, so a failure restores
     * every step.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteOrganization(Long organizationId) {
        validateOrganizationDeletion(organizationId);
        moveResourcesToDefaultOrganization(organizationId);
        deleteOrganizationResourcesAndRoles(organizationId);
        organizationRepository.delete(OrganizationEntity.builder().id(organizationId).build());
    }

    /**
     * Only roles are removed here. Each role's permission and menu rows are deleted before the
     * roles themselves, so no row is left pointing at a deleted role id, and resource links are
     * handled separately by moveResourcesToDefaultOrganization.
     */
    private void deleteOrganizationResourcesAndRoles(Long organizationId) {
        List<RoleEntity> roleEntities = roleRepository.findAllByOrganizationId(organizationId);
        roleEntities.forEach(roleEntity -> {
            rolePermissionRepository.deleteRolePermissionEntitiesByRoleId(roleEntity.getId());
            roleMenuRepository.deleteRoleMenuEntitiesByRoleId(roleEntity.getId());
        });
        roleRepository.deleteByOrganizationId(organizationId);
    }

    /**
     * Every resource row of the organization being deleted is re-pointed at DEFAULT_ORG_ID,
     * skipping any whose resource id and type the default organization already holds, so no
     * resource is left without an organization. The copies are saved before the source rows are deleted, and
     * both happen inside the caller's transaction, so a failure on either side rolls back both.
     */
    private void moveResourcesToDefaultOrganization(Long organizationId) {
        List<ResourceEntity> resourceEntityList = organizationResourceRepository
                .findResourceEntityByOrganizationId(organizationId);
        List<ResourceEntity> existingResources = organizationResourceRepository
                .findResourceEntitiesByOrganizationId(DEFAULT_ORG_ID);
        // Matching is by resource id and type. For example, if the default organization already
        // links cluster 4, the deleted organization's cluster 4 row is not copied but is still
        // deleted below with the rest.
        List<ResourceEntity> resourcesToSave = resourceEntityList.stream()
                .filter(resourceEntity -> existingResources.stream().noneMatch(existing ->
                        Objects.equals(existing.getResourceId(), resourceEntity.getResourceId())
                                && Objects.equals(existing.getResourceType(), resourceEntity.getResourceType())))
                .map(resourceEntity -> {
                    ResourceEntity resource = new ResourceEntity();
                    BeanUtils.copyProperties(resourceEntity, resource);
                    resource.setOrganizationId(DEFAULT_ORG_ID);
                    return resource;
                })
                .collect(Collectors.toList());
        if (!resourcesToSave.isEmpty()) {
            organizationResourceRepository.saveAll(resourcesToSave);
        }
        organizationResourceRepository.deleteAllByOrganizationId(organizationId);
    }

    /**
     * Collects only resource ids and drops the type, so a cluster 3 and a host 3 in the same
     * organization count as a single 3.
     */
    public Set<Long> findResourceEntitiesByOrganizationId(Long organizationId) {
        List<ResourceEntity> existingResources = organizationResourceRepository
                .findResourceEntitiesByOrganizationId(organizationId);
        return existingResources.stream()
                .map(ResourceEntity::getResourceId)
                .collect(Collectors.toSet());
    }
    private void validateOrganizationDeletion(Long organizationId) {
        // Only enabled users block deletion. An organization whose users are all disabled can be
        // deleted, and this code leaves those users' rows unchanged.
        List<UserEntity> userEntityList = userRepository.findAllByOrganizationIdAndEnabled(organizationId, true);
        ExceptionUtils.illegalArgs(
            userEntityList.isEmpty(), ErrorCodes.ORGANIZATION_CANNOT_DELETE);
        
        // The child check runs only when both the authentication mode and the flag select it, so
        // with the defaults ("local", false) it is skipped.
        boolean isMultiLevelOrgEnabled = "apsarastack".equalsIgnoreCase(ocpAuth) && enableMultiLevelOrganization;
        if (isMultiLevelOrgEnabled) {
            validateNoSubOrganizations(organizationId);
        }
    }
    
    /**
     * Children are matched by this organization's external id. Without an external id no child can
     * be matched, so the check is skipped with a warning.
     */
    private void validateNoSubOrganizations(Long organizationId) {
        OrganizationEntity organization = nullSafeGet(organizationId);
        String externalId = organization.getExternalId();
        if (externalId == null) {
            log.warn("Organization with id {} has no externalId, skip sub-organization check", organizationId);
            return;
        }
        List<OrganizationEntity> subOrgs = organizationRepository.findByParentExternalId(externalId);
        if (!subOrgs.isEmpty()) {
            log.warn("Organization {} has {} sub-organizations, cannot delete", organizationId, subOrgs.size());
            // Passing false makes illegalArgs raise the error, so a single child is enough to
            // block deletion.
            ExceptionUtils.illegalArgs(false, ErrorCodes.ORGANIZATION_HAS_SUB_ORGANIZATION);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteOrganization(String organizationExternalId) {
        // Resolves the external id to the numeric id and reuses the numeric path, so the same
        // checks and ordering apply.
        Organization o = findOrganizationByExternalId(organizationExternalId);
        deleteOrganization(o.getId());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addUser(Long organizationId, Long userId) {
        // Checks run in order: the organization exists, the user exists as a resource, the user
        // row loads, and the user is not in a non-default organization. Only then is the user
        // moved.
        Organization organization = findOrganizationById(organizationId);
        ExceptionUtils.require(resourceManager.resourceExists(userId, ResourceType.USER),
            ErrorCodes.ORGANIZATION_RESOURCE_NOT_EXISTS, ResourceType.USER, userId);
        UserEntity userEntity = nullSafeGetUser(userId);
        makeSureUserHasNoOrganization(userEntity);
        // The user row stores both the organization's name and its id, so the name must be kept in
        // step; updateOrganization refreshes it on rename.
        userEntity.setOrganization(organization.getName());
        userEntity.setOrganizationId(organization.getId());
        userRepository.saveAndFlush(userEntity);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addUser(String organizationExternalId, Long userId) {
        Organization o = findOrganizationByExternalId(organizationExternalId);
        ExceptionUtils.require(resourceManager.resourceExists(userId, ResourceType.USER),
            ErrorCodes.ORGANIZATION_RESOURCE_NOT_EXISTS, ResourceType.USER, userId);
        UserEntity userEntity = nullSafeGetUser(userId);
        makeSureUserHasNoOrganization(userEntity);
        userEntity.setOrganizationId(o.getId());
        userEntity.setOrganization(o.getName());
        userRepository.saveAndFlush(userEntity);
    }


    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeUser(Long organizationId, Long userId) {
        // The user must currently belong to the given organization, or the call fails with
        // COMMON_ILLEGAL_ARGUMENT naming "organizationId".
        UserEntity userEntity = nullSafeGetUser(userId);
        Long currentOrganizationId = userEntity.getOrganizationId();
        ExceptionUtils.require(organizationId.equals(currentOrganizationId),
            ErrorCodes.COMMON_ILLEGAL_ARGUMENT, "organizationId");
        // Removing a user returns it to the default organization, which
        // makeSureUserHasNoOrganization accepts for a later addUser.
        userEntity.setOrganization(OcpConstant.DEFAULT_ORGANIZATION);
        userEntity.setOrganizationId(DEFAULT_ORG_ID);
        userRepository.saveAndFlush(userEntity);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeUser(String organizationExternalId, Long userId) {
        Organization o = findOrganizationByExternalId(organizationExternalId);
        removeUser(o.getId(), userId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Organization updateOrganization(Long organizationId, OrganizationParam param) {
        return updateOrganization(param, nullSafeGet(organizationId));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Organization updateOrganization(String organizationExternalId, OrganizationParam param) {
        return updateOrganization(param, nullSafeGet(organizationExternalId));
    }

    /**
     * Unlike the organization lookups, a missing user raises NotFoundException with
     * COMMON_NOT_FOUND.
     */
    public UserEntity nullSafeGetUser(Long userId) {
        return userRepository.findById(userId).orElseThrow(
            () -> new NotFoundException(ErrorCodes.COMMON_NOT_FOUND, UserEntity.class, userId));
    }

    /**
     * Shared by both public update variants. A blank name or external id leaves the stored value,
     * while any non-null parent external id, including an empty string, replaces it.
     */
    private Organization updateOrganization(OrganizationParam param, OrganizationEntity entity) {
        validateOrganizationParam(param);
        if (StringUtils.isNotBlank(param.getExternalId())) {
            entity.setExternalId(param.getExternalId());
        }
        if (StringUtils.isNotBlank(param.getName())) {
            entity.setName(param.getName());
        }
        if (param.getParentExternalId() != null) {
            entity.setParentExternalId(param.getParentExternalId());
        }
        // Users store the organization name, so enabled users are updated to the new name while
        // disabled users keep the old one.
        List<UserEntity> userEntityList = userRepository.findAllByOrganizationIdAndEnabled(entity.getId(),
                true);
        if (CollectionUtils.isNotEmpty(userEntityList)) {
            userEntityList.forEach(userEntity -> userEntity.setOrganization(entity.getName()));
            userRepository.saveAllAndFlush(userEntityList);
        }
        // The organization row is flushed after the users, all within the caller's transaction.
        return toModel(organizationRepository.saveAndFlush(entity));
    }

    /**
     * Both overloads raise ORGANIZATION_NOT_EXISTS carrying the key that was looked up, so callers
     * never receive null.
     */
    private OrganizationEntity nullSafeGet(Long id) {
        Optional<OrganizationEntity> o = organizationRepository.findById(id);
        ExceptionUtils.require(o.isPresent(), ErrorCodes.ORGANIZATION_NOT_EXISTS, id);
        return o.get();
    }

    private OrganizationEntity nullSafeGet(String organizationExternalId) {
        Optional<OrganizationEntity> o = organizationRepository.findByExternalId(organizationExternalId);
        ExceptionUtils.require(o.isPresent(), ErrorCodes.ORGANIZATION_NOT_EXISTS, organizationExternalId);
        return o.get();
    }

    private void validateOrganizationParam(OrganizationParam param) {
        // At least one of name or external id must be non-blank. A parameter with only an external
        // id passes, and on create it leaves the name null.
        ExceptionUtils.require(StringUtils.isNotBlank(param.getName()) || StringUtils.isNotBlank(param.getExternalId()),
            ErrorCodes.ORGANIZATION_CREATION_PARAM_ILLEGAL);
    }

    private void makeSureOrganizationNotExists(OrganizationParam param) {
        // Only an explicit external id is checked. A blank one is later replaced by a random UUID,
        // which is not checked.
        if (StringUtils.isNotBlank(param.getExternalId())) {
            ExceptionUtils.require(!organizationRepository.findByExternalId(param.getExternalId()).isPresent(),
                    ErrorCodes.ORGANIZATION_ALREADY_EXISTS);
        }
    }

    /**
     * A user counts as unassigned when it has no organization or sits in
     * OcpConstant.DEFAULT_ORGANIZATION_ID, the same id as DEFAULT_ORG_ID. Because that constant is a
     * primitive long, == unboxes the Long and compares values rather than references.
     */
    private void makeSureUserHasNoOrganization(UserEntity user) {
        Long organizationId = user.getOrganizationId();
        ExceptionUtils.require(
            organizationId == null || organizationId == OcpConstant.DEFAULT_ORGANIZATION_ID,
            ErrorCodes.ORGANIZATION_RESOURCE_ALREADY_IN, ResourceType.USER);
    }

    private void makeSureResourceNotInOrganization(Long organizationId, Long resourceId, ResourceType type) {
        // A single existing link with this organization, id and type is enough to reject the add.
        ExceptionUtils.require(!organizationResourceRepository
                .findResourceEntityByOrganizationIdAndResourceIdAndResourceType(organizationId, resourceId, type)
                .isPresent(),
            ErrorCodes.ORGANIZATION_RESOURCE_ALREADY_IN, type);
    }

    private void validateResourceParam(ResourceParam param) {
        ExceptionUtils.require(
            param.getResourceId() != null && param.getResourceType() != null,
            ErrorCodes.ORGANIZATION_RESOURCE_PARAM_ILLEGAL);
    }

    private OrganizationEntity createOrganizationEntity(OrganizationParam param) {
        // Blank external ids are replaced by a random UUID string, so every organization created
        // through createOrganizations has one for the external-id lookups and parent links.
        String externalId = StringUtils.isBlank(param.getExternalId()) ? UUID.randomUUID().toString()
                : param.getExternalId();
        return OrganizationEntity.builder()
            .name(param.getName())
            .creatorId(authenticationFacade.currentUserId())
            .externalId(externalId)
            .parentExternalId(param.getParentExternalId())
            .build();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Organization setParentExternalId(Long organizationId, String parentExternalId) {
        OrganizationEntity entity = nullSafeGet(organizationId);
        // The value is stored as given, and null clears the parent. The parent organization itself
        // is not checked to exist.
        entity.setParentExternalId(parentExternalId);
        return toModel(organizationRepository.saveAndFlush(entity));
    }

    /**
     * Copies the stored columns onto the model. The active user count is not set here; only
     * listOrganizations fills it in.
     */
    private Organization toModel(OrganizationEntity entity) {
        return Organization.builder()
            .externalId(entity.getExternalId())
            .name(entity.getName())
            .id(entity.getId())
            .creatorId(entity.getCreatorId())
            .createTime(entity.getCreateTime())
            .updateTime(entity.getUpdateTime())
            .parentExternalId(entity.getParentExternalId())
            .build();
    }
    /**
     * The model's id is the linked resource id, not the link row's id, and the creator is the
     * creator id as text, so a null creator id becomes the text "null".
     */
    private Resource toModel(ResourceEntity entity) {
        return Resource.builder()
            .id(entity.resourceId)
            .resourceType(entity.resourceType)
            .organizationId(entity.organizationId)
            .creator(String.valueOf(entity.getCreatorId()))
            .createTime(entity.getCreateTime())
            .build();
    }
}
