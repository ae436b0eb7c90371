/*
 * Registers newly created resources with the organization of the current login, and removes
 * deleted resources, through OrganizationService. Each change runs in a transaction that also
 * rolls back on checked exceptions.
 */
package com.veldevel.ocp.core.security.organization;

import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.security.AuthenticationFacade;
import com.veldevel.ocp.core.security.organization.param.ResourceParam;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class OrganizationResourceManager {

    @Autowired
    private AuthenticationFacade authenticationFacade;

    @Autowired
    private OrganizationService organizationService;

    /**
     * 为当前组织内创建新资源，添加到组织表中
     */
    @Transactional(rollbackFor = Exception.class)
    public void addResourceForCurrentOrganization(ResourceType resourceType, Long resourceId) {
        Long organizationId = authenticationFacade.currentOrgId();
        // With no current organization the resource is not registered anywhere. The log line below
        // still runs and records a null organizationId.
        if (organizationId != null) {
            organizationService.addResource(organizationId,
                    ResourceParam.builder().resourceType(resourceType).resourceId(resourceId).build());
        }
        log.info("add resource for current organization,organizationId={},resourceType={}, resourceId={}",
                organizationId, resourceType, resourceId);
    }

    /**
     * 删除当前组织内资源
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteResourceForCurrentOrganization(ResourceType resourceType, Long resourceId) {
        // The removal is keyed only by resource type and id. The current organization id is read
        // solely for the log message.
        organizationService.deleteResource(resourceType, resourceId);
        log.info("delete resource for current organization,organizationId={},resourceType={}, resourceId={}",
                authenticationFacade.currentOrgId(), resourceType, resourceId);
    }

}
