/*
 * Defines the contract for turning a resource id into an audit descriptor, and maps each audit
 * resource type to the Spring bean that implements it. Callers use of(type) to get the accessor
 * and then call resourceDescriptor(id) on it. Each implementation is looked up through BeanUtils
 * on every call, so it must be registered in the application context.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.constant.audit.ResourceType;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.util.BeanUtils;

public interface ResourceAccessor {

    /**
     * Implementations return the descriptor for the given id; every repository-based
     * implementation here fails with a not-found error instead of returning null.
     */
    ResourceDescriptor resourceDescriptor(long resourceId);

    /**
     * A null resourceType makes the switch itself throw NullPointerException before any case is
     * tried.
     */
    static ResourceAccessor of(ResourceType resourceType) {
        switch (resourceType) {
            case COMPUTE_HOST:
                return BeanUtils.getBean(ComputeHostResourceAccessor.class);
            case OB_CLUSTER:
                return BeanUtils.getBean(ObClusterResourceAccessor.class);
            case OB_PROXY_CLUSTER:
                return BeanUtils.getBean(ObProxyClusterResourceAccessor.class);
            case OB_TENANT:
                return BeanUtils.getBean(ObTenantResourceAccessor.class);
            case OCP_USER:
                return BeanUtils.getBean(OcpUserResourceAccessor.class);
            case OCP_ROLE:
                return BeanUtils.getBean(OcpRoleResourceAccessor.class);
            case OCP_CLUSTER:
                return BeanUtils.getBean(OcpClusterResourceAccessor.class);
            case SOFTWARE_PACKAGE:
                return BeanUtils.getBean(SoftwarePackageResourceAccessor.class);
            case ARBITRATION_SERVICE:
                return BeanUtils.getBean(ArbitrationServiceAccessor.class);
            case ARBITRATION_SERVICE_GROUP:
                return BeanUtils.getBean(ArbitrationGroupAccessor.class);
            case CREDENTIAL:
                return BeanUtils.getBean(CredentialAccessor.class);
            case BINLOG_SERVICE:
                // This is a lookup by bean name rather than by class, so the result comes back
                // untyped and needs the cast. A bean registered under that name that does not
                // implement ResourceAccessor would cause a ClassCastException.
                return (ResourceAccessor) BeanUtils.getBean("binlogClusterAccessor");
            case LOG_SERVICE:
                return BeanUtils.getBean(LogServiceClusterResourceAccessor.class);
            case TAG:
                return BeanUtils.getBean(TagAccessor.class);
            case ORGANIZATION:
                return BeanUtils.getBean(OrganizationAccessor.class);
            case INSPECTION_ITEM:
                return (ResourceAccessor) BeanUtils.getBean("inspectionItemAccessor");
            case MONITOR_DASHBOARD:
                return BeanUtils.getBean(MonitorDashboardAccessor.class);
            case CONTINGENCY_PLAN:
                return (ResourceAccessor) BeanUtils.getBean("contingencyPlanAccessor");
            case CERTIFICATE:
                return BeanUtils.getBean(CertificateAccessor.class);
            case PROPERTY:
                return BeanUtils.getBean(PropertyAccessor.class);
            case LARGE_MODEL:
                return BeanUtils.getBean(LargeModelAccessor.class);
            case SCHEDULE_TASK:
                return BeanUtils.getBean(ScheduleTaskAccessor.class);
            case SOP_TASK:
                return (ResourceAccessor) BeanUtils.getBean("sopTaskResourceAccessor");
            // Any enum value without a case here, including types added later, is rejected with an
            // illegal-argument error carrying the type.
            default:
                throw new com.veldevel.ocp.core.exception.IllegalArgumentException(ErrorCodes.COMMON_ILLEGAL_ARGUMENT,
                        resourceType);
        }
    }
}
