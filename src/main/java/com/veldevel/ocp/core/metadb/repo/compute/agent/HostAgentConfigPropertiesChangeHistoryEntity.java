/*
 * JPA entity for one row of compute_host_agent_config_properties_change_history, an audit record
 * of a parameter change. Each row keeps the service and module, the parameter's name and type, the
 * value before and after the change, the operator who made it, and whether a restart is needed.
 * The database, not JPA, fills both timestamps. Lombok supplies the accessors, the builder and the
 * constructors.
 */
package com.veldevel.ocp.core.metadb.repo.compute.agent;

import com.veldevel.ocp.core.constant.parameter.ModuleName;
import com.veldevel.ocp.core.constant.parameter.ParameterType;
import com.veldevel.ocp.core.constant.parameter.ServiceType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "compute_host_agent_config_properties_change_history")
public class HostAgentConfigPropertiesChangeHistoryEntity {

    /**
     * Assigned by the database identity column on insert, so it is null until the entity is
     * persisted.
     */
    @Id
    @Column(name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Marked not insertable and not updatable, so JPA never writes it; a value set here is
     * ignored, and the field holds the database's value only once the row is read back.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    /**
     * Also never written by JPA; whatever the database keeps here shows only after the row is
     * loaded or refreshed.
     */
    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "service_id", nullable = false)
    private Long serviceId;

    /**
     * 服务类型
     */
    @Column(name = "service_type", length = 128, nullable = false)
    @Enumerated(EnumType.STRING)
    private ServiceType serviceType;

    /**
     * 参数名
     */
    @Column(name = "name", length = 128, nullable = false)
    private String name;

    @Column(name = "module_name", length = 128, nullable = false)
    @Enumerated(EnumType.STRING)
    private ModuleName moduleName;

    /**
     * Stored by enum constant name, as moduleName and serviceType are, so renaming a constant
     * breaks existing history rows.
     */
    @Column(name = "parameter_type", length = 128, nullable = false)
    @Enumerated(EnumType.STRING)
    private ParameterType parameterType;

    /**
     * 上一次值
     */
    @Column(name = "previous_value", length = 65536)
    private String previousValue;

    /**
     * 当前值
     */
    @Column(name = "current_value", length = 65536)
    private String currentValue;

    /**
     * 操作者
     */
    @Column(name = "operator", nullable = false)
    private String operator;

    /**
     * 是否需重启生效
     */
    @Column(name = "need_restart")
    private Boolean needRestart;

    /**
     * Treats a null need_restart as false, so a row saved without the flag reads as not needing a
     * restart.
     */
    public boolean needRestart() {
        return getNeedRestart() != null && getNeedRestart();
    }

}
