/*
 * Lists the audit event categories, each pairing a string value with a dotted code string.
 * Lombok's Getter exposes both through getValue and getCode, toString yields the value, and
 * fromValue is the Jackson entry point that turns the value back into a constant. Lookup returns
 * null when no constant matches, so callers must handle an absent result.
 */
package com.veldevel.ocp.core.constant.audit;

import com.fasterxml.jackson.annotation.JsonCreator;

import lombok.Getter;

@Getter
public enum EventType {
    /**
     * Each value equals the constant's own name, so value lookup and name lookup agree; the code
     * string is a separate dotted identifier.
     */
    COMPUTE_HOST_MANAGEMENT("COMPUTE_HOST_MANAGEMENT", "audit.event.compute.host.management"),
    OB_CLUSTER_MANAGEMENT("OB_CLUSTER_MANAGEMENT", "audit.event.ob.cluster.management"),
    ARBITRATION_SERVICE_MANAGEMENT("ARBITRATION_SERVICE_MANAGEMENT",
            "audit.event.arbitration.service.management"),
    ARBITRATION_SERVICE_GROUP_MANAGEMENT("ARBITRATION_SERVICE_GROUP_MANAGEMENT",
            "audit.event.arbitration.service.group.management"),
    OB_TENANT_MANAGEMENT("OB_TENANT_MANAGEMENT", "audit.event.ob.tenant.management"),
    OB_PROXY_CLUSTER_MANAGEMENT("OB_PROXY_CLUSTER_MANAGEMENT",
            "audit.event.ob.proxy.cluster.management"),
    BINLOG_SERVICE_MANAGEMENT("BINLOG_SERVICE_MANAGEMENT", "audit.event.binlog.service.management"),
    LOG_SERVICE_MANAGEMENT("LOG_SERVICE_MANAGEMENT", "audit.event.log.service.management"),
    BACKUP_RESTORE("BACKUP_RESTORE", "audit.event.backup.restore"),
    SOFTWARE_PACKAGE_MANAGEMENT("SOFTWARE_PACKAGE_MANAGEMENT",
            "audit.event.software.package.management"),
    OCP_USER_MANAGEMENT("OCP_USER_MANAGEMENT", "audit.event.ocp.user.management"),
    OCP_CLUSTER_MANAGEMENT("OCP_CLUSTER_MANAGEMENT",
            "audit.event.ocp.cluster.management"),
    CREDENTIAL_MANAGEMENT("CREDENTIAL_MANAGEMENT", "audit.event.credential.management"),
    ALARM_MANAGEMENT("ALARM_MANAGEMENT", "audit.event.alarm.management"),
    INSPECTION_MANAGEMENT("INSPECTION_MANAGEMENT", "audit.event.inspection.management"),
    PROFILE_MANAGEMENT("PROFILE_MANAGEMENT", "audit.event.profile.management"),
    MONITOR_CUSTOMIZE_MANAGEMENT("MONITOR_CUSTOMIZE_MANAGEMENT",
            "audit.event.monitor.customize.management"),
    MONITOR_DASHBOARD_MANAGEMENT("MONITOR_DASHBOARD_MANAGEMENT",
            "audit.event.moniotr.dashboard.management"),
    OCP_PROPERTY_MANAGEMENT("OCP_PROPERTY_MANAGEMENT",
            "audit.event.ocp.property.management"),
    TAG_MANAGEMENT("TAG_MANAGEMENT", "audit.event.tag.management"),
    SQL_PERF_MANAGEMENT("SQL_PERF_MANAGEMENT", "audit.event.sql.perf.management"),
    ORGANIZATION_MANAGEMENT("ORGANIZATION_MANAGEMENT", "audit.event.organization.management"),
    CONTINGENCY_MANAGEMENT("CONTINGENCY_MANAGEMENT", "audit.event.contingency.management"),
    COLLECTIONS_MANAGEMENT("COLLECTIONS_MANAGEMENT", "audit.event.collections.management"),
    REPORT_CENTER_MANAGEMENT("REPORT_CENTER_MANAGEMENT", "audit.event.report.center.management"),
    CERTIFICATE_MANAGEMENT("CERTIFICATE_MANAGEMENT", "audit.event.certificate.management"),
    AI_ASSISTANT_MODEL_MANAGEMENT("AI_ASSISTANT_MODEL_MANAGEMENT", "audit.event.ai.assistant.model.management"),
    INTEGRATION_SLS_MANAGEMENT("INTEGRATION_SLS_MANAGEMENT", "audit.event.integration.sls.management"),
    INTEGRATION_ES_MANAGEMENT("INTEGRATION_ES_MANAGEMENT", "audit.event.integration.es.management"),
    PLATFORM_MONITOR_MANAGEMENT("PLATFORM_MONITOR_MANAGEMENT", "audit.event.platform.monitor.management"),
    SCHEDULE_TASK_MANAGEMENT("SCHEDULE_TASK_MANAGEMENT", "audit.event.schedule.task.management"),
    INTEGRATION_PROMETHEUS_MANAGEMENT("INTEGRATION_PROMETHEUS_MANAGEMENT", "audit.event.integration.prometheus.management"),
    INTEGRATION_OBJECT_STORAGE_MANAGEMENT("INTEGRATION_OBJECT_STORAGE_MANAGEMENT", "audit.event.integration.object.storage.management"),
    SOP_MANAGEMENT("SOP_MANAGEMENT", "audit.event.sop.management");

    /**
     * Serialised form, used by toString and matched in fromValue.
     */
    private final String value;
    /**
     * Dotted identifier held beside the value; it plays no part in toString or parsing.
     */
    private final String code;

    /**
     * Both arguments come from the literals above, so neither field is null for any constant.
     */
    EventType(String value, String code) {
        this.value = value;
        this.code = code;
    }

    /**
     * Returns the value, which matches the name, so the output text and name() agree.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static EventType fromValue(String value) {
        for (EventType type : EventType.values()) {
            if (String.valueOf(type.value).equals(value)) {
                return type;
            }
        }
        // There is no UNKNOWN member, so an unmatched value becomes null here.
        return null;
    }

}
