/*
 * Declares the operations on organizations: querying them along with their users and resources,
 * and creating, updating and deleting them. It also covers adding, removing and sharing resources.
 * Most operations come in pairs, addressed either by the numeric organization id or by the
 * externalId string, and several list queries have a third form that uses the organization of the
 * current login. Every mutating method except the two create methods carries @Transactional with
 * rollbackFor = Exception.class, so checked exceptions roll back the work as well as unchecked
 * ones.
 */
package com.veldevel.ocp.core.security.organization;

import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.metadb.repo.organization.entity.OrganizationEntity;
import com.veldevel.ocp.core.security.organization.model.Organization;
import com.veldevel.ocp.core.security.organization.model.Resource;
import com.veldevel.ocp.core.security.organization.param.OrganizationParam;
import com.veldevel.ocp.core.security.organization.param.ResourceParam;
import com.veldevel.ocp.core.security.organization.param.ShareResourceParam;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.transaction.annotation.Transactional;

/**
 * Resource types are passed as a plain String in the lookup, list and remove methods, but as the
 * ResourceType enum in deleteResource and getResourceList. The id-based addResources takes both
 * the caller's current organization id and the target organization id, while the externalId form
 * takes only the target.
 */
public interface OrganizationService {

    /**
     * 查询所有组织
     */
    List<Organization> listOrganizations();

    /**
     * 查询组织已添加的用户id清单
     */
    List<Long> listUsers(Long organizationId);

    /**
     * 查询组织已添加的用户id清单
     */
    List<Long> listUsers(String externalId);

    /**
     * 批量创建组织
     */
    List<Organization> createOrganizations(List<OrganizationParam> organizationParams);

    /**
     * 根据资源类型及资源id，查找所在organization
     */
    List<Organization> findResourceOrganizations(Long resouceId, String type);

    /**
     * 查询组织中已添加指定类型的资源清单
     */
    List<Resource> listResourcesByType(Long organizationId, String type);

    /**
     * 查询组织中已添加指定类型的资源清单
     */
    List<Resource> listResourcesByType(String externalId, String type);

    /**
     * 查询当前登录组织中已添加指定类型的资源清单
     */
    List<Resource> listResourcesByType(String type);

    /**
     * 查询组织中已添加的所有资源清单
     */
    List<Resource> listResources(Long organizationId);

    /**
     * 查询当前登录组织中已添加的所有资源清单
     */
    List<Resource> listResources();

    /**
     * 查询组织中已添加的所有资源清单
     */
    List<Resource> listResources(String externalId);

    /**
     * 根据externalId查询组织
     */
    Organization findOrganizationByExternalId(String externalId);

    /**
     * Entity-level counterpart of findOrganizationByExternalId. It returns the OrganizationEntity
     * wrapped in an Optional, so an unknown externalId shows up as an empty Optional that callers
     * must check.
     */
    Optional<OrganizationEntity> findOptionalOrgByExternalId(String externalId);

    /**
     * Looks up an organization by its numeric id and returns the Organization model, matching the
     * externalId lookup above.
     */
    Organization findOrganizationById(Long organizationId);

    /**
     * Returns the organizations whose parent is the organization with this externalId, the link
     * that setParentExternalId records.
     */
    List<Organization> findOrganizationsByParentExternalId(String externalId);

    /**
     * 根据id组织向组织内添加资源，向创建的组织内添加资源支持批量
     */
    @Transactional(rollbackFor = Exception.class)
    void addResources(Long currentOrganizationId, Long organizationId, List<ResourceParam> resourceParams);

    /**
     * 根据externalId向组织添加资源，向创建的组织内添加资源支持批量
     */
    @Transactional(rollbackFor = Exception.class)
    void addResources(String externalId, List<ResourceParam> resourceParams);

    /**
     * 根据id向组织添加单个资源
     */
    @Transactional(rollbackFor = Exception.class)
    void addResource(Long organizationId, ResourceParam resourceParam);

    /**
     * 根据externalId向组织添加单个资源
     */
    @Transactional(rollbackFor = Exception.class)
    void addResource(String externalId, ResourceParam resourceParams);

    /**
     * 删除组织中的资源
     */
    @Transactional(rollbackFor = Exception.class)
    void removeResources(Long organizationId, String type, List<Long> resourceIds);

    /**
     * 删除租户所在自顶向下所有组织中指定资源
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteResource(ResourceType resourceType, Long resouceId);

    /**
     * 删除组织中的资源
     */
    @Transactional(rollbackFor = Exception.class)
    void removeResources(String externalId, String type, List<Long> resourceIds);

    /**
     * 删除组织中的资源
     */
    @Transactional(rollbackFor = Exception.class)
    void removeResource(Long organizationId, String type, Long resourceId);

    /**
     * 删除组织中的资源
     */
    @Transactional(rollbackFor = Exception.class)
    void removeResource(String externalId, String type, Long resourceId);

    /**
     * 删除组织
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteOrganization(Long organizationId);

    /**
     * 删除组织
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteOrganization(String externalId);

    /**
     * 组织添加用户
     */
    @Transactional(rollbackFor = Exception.class)
    void addUser(Long organizationId, Long userId);

    /**
     * 组织添加用户
     */
    @Transactional(rollbackFor = Exception.class)
    void addUser(String externalId, Long userId);

    /**
     * 组织删除用户
     */
    @Transactional(rollbackFor = Exception.class)
    void removeUser(Long organizationId, Long userId);

    /**
     * 组织删除用户
     */
    @Transactional(rollbackFor = Exception.class)
    void removeUser(String externalId, Long userId);

    /**
     * 组织更新
     */
    @Transactional(rollbackFor = Exception.class)
    Organization updateOrganization(Long organizationId, OrganizationParam organizationParam);

    /**
     * 组织更新
     */
    @Transactional(rollbackFor = Exception.class)
    Organization updateOrganization(String externalId, OrganizationParam organizationParam);

    /**
     * 组织创建
     */
    OrganizationEntity createOrganization(OrganizationEntity organizationEntity);

    /**
     * 组织资源共享
     */
    @Transactional(rollbackFor = Exception.class)
    void shareResources(Long currentOrganizationId, ShareResourceParam shareResourceParam);

    /**
     *  根据组织名查找组织实体
     */
    OrganizationEntity findOrganizationByName(String name);

    /**
     * 指定组织的parentExternalId
     */
    @Transactional(rollbackFor = Exception.class)
    Organization setParentExternalId(Long currentOrganizationId, String parentExternalId);

    /**
     * Receives resources already grouped by ResourceType and returns them as one list of Resource.
     * The grouping key here is the enum, not the String type used by the list queries.
     */
    List<Resource> getResourceList(Map<ResourceType, List<Resource>> typeResourceListMap);
}
