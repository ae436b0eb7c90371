/*
 * Answers whether resources exist by handing each check to the ResourceOperator bean for the
 * resource's type. Both public methods go through the private operator lookup, which maps ten
 * ResourceType values to ten injected operators and rejects any other type.
 */
package com.veldevel.ocp.core.security.organization;

import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.security.organization.operator.ArbitrationOperator;
import com.veldevel.ocp.core.security.organization.operator.BinlogOperator;
import com.veldevel.ocp.core.security.organization.operator.HostOperator;
import com.veldevel.ocp.core.security.organization.operator.LogServiceOperator;
import com.veldevel.ocp.core.security.organization.operator.ObClusterOperator;
import com.veldevel.ocp.core.security.organization.operator.ObTenantOperator;
import com.veldevel.ocp.core.security.organization.operator.ObproxyOperator;
import com.veldevel.ocp.core.security.organization.operator.ResourceOperator;
import com.veldevel.ocp.core.security.organization.operator.ScheduleTaskOperator;
import com.veldevel.ocp.core.security.organization.operator.SopTaskOperator;
import com.veldevel.ocp.core.security.organization.operator.UserOperator;

import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ResourceManager {

    @Autowired
    private HostOperator hostOperator;

    @Autowired
    private ObClusterOperator obClusterOperator;

    @Autowired
    private ObproxyOperator obproxyOperator;

    @Autowired
    private ObTenantOperator obTenantOperator;

    @Autowired
    private UserOperator userOperator;

    @Autowired
    private ArbitrationOperator arbitrationOperator;

    @Autowired
    private BinlogOperator binlogOperator;

    @Autowired
    private LogServiceOperator logServiceOperator;

    @Autowired
    private ScheduleTaskOperator scheduleTaskOperator;

    @Autowired
    private SopTaskOperator sopTaskOperator;

    public boolean resourceExists(Long resourceId, ResourceType type) {
        return operator(type).exists(resourceId);
    }

    /**
     * Each map entry checks its whole id set with a single exists call on that type's operator.
     * allMatch stops at the first entry that reports false, and an empty map yields true. For
     * {HOST: {1,2}, TENANT: {5}}, the result is true only if hostOperator.exists({1,2}) and
     * obTenantOperator.exists({5}) both return true.
     */
    public boolean allResourcesExists(Map<ResourceType, Set<Long>> resources) {
        return resources.entrySet().stream()
                .allMatch(entry -> operator(entry.getKey()).exists(entry.getValue()));
    }

    private ResourceOperator operator(ResourceType type) {
        // A null type makes the enum switch throw NullPointerException before any case runs. A
        // type without a case here reaches the default branch and throws IllegalArgumentException,
        // so each new ResourceType needs a matching operator field and case.
        switch (type) {
            case HOST:
                return hostOperator;
            case CLUSTER:
                return obClusterOperator;
            case OBPROXY:
                return obproxyOperator;
            case TENANT:
                return obTenantOperator;
            case USER:
                return userOperator;
            case ARBITRATION:
                return arbitrationOperator;
            case BINLOG:
                return binlogOperator;
            case LOG_SERVICE:
                return logServiceOperator;
            case SCHEDULE_TASK:
                return scheduleTaskOperator;
            case SOP_TASK:
                return sopTaskOperator;
            default:
                throw new IllegalArgumentException(String.format("type %s not defined.", type));
        }
    }

}
