/*
 * Resolves a monitor dashboard id into an audit ResourceDescriptor. A missing dashboard raises
 * NotFoundException with COMMON_NOT_FOUND, so a descriptor is built only for an existing entity.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.monitor.MonitorDashboardEntity;
import com.veldevel.ocp.core.metadb.repo.monitor.MonitorDashboardRepository;

import org.springframework.stereotype.Repository;

@Repository
public class MonitorDashboardAccessor implements ResourceAccessor {

    private final MonitorDashboardRepository monitorDashboardRepository;

    public MonitorDashboardAccessor(MonitorDashboardRepository monitorDashboardRepository) {
        this.monitorDashboardRepository = monitorDashboardRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        // The resource is named by the dashboard's title, since this entity is read through
        // getTitle and not a name field.
        MonitorDashboardEntity monitorDashboard = monitorDashboardRepository.findById(resourceId)
                .orElseThrow(() -> new NotFoundException(ErrorCodes.COMMON_NOT_FOUND,
                        MonitorDashboardEntity.class, resourceId));
        return ResourceDescriptor.builder()
                .resourceName(monitorDashboard.getTitle())
                .resourceId(resourceId)
                .build();
    }

}
