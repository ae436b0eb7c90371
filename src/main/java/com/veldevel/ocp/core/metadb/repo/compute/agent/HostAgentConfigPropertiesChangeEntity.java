/*
 * JPA entity for one row of compute_host_agent_config_properties_change, recording a parameter of
 * a service: which service and module it belongs to, its name and type, its current value, and
 * whether the change needs a restart. Lombok generates the accessors, equals/hashCode, the builder
 * and both constructors; JPA needs the no-argument one to build rows it loads.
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

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "compute_host_agent_config_properties_change")
public class HostAgentConfigPropertiesChangeEntity {

    /**
     * The database identity column assigns the key on insert, so a built but unsaved entity has a
     * null id.
     */
    @Id
    @Column(name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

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

    /**
     * Stored as the enum constant's name, so renaming a ModuleName constant leaves existing rows
     * unreadable.
     */
    @Column(name = "module_name", length = 128, nullable = false)
    @Enumerated(EnumType.STRING)
    private ModuleName moduleName;

    /**
     * Also stored by constant name, with the same renaming constraint as moduleName.
     */
    @Column(name = "parameter_type", length = 128, nullable = false)
    @Enumerated(EnumType.STRING)
    private ParameterType parameterType;

    /**
     * 当前值
     */
    @Column(name = "current_value", length = 65536)
    private String currentValue;

    /**
     * 是否需重启生效
     */
    @Column(name = "need_restart")
    private Boolean needRestart;

    /**
     * Null-safe reading of the nullable need_restart column: null and FALSE both give false, and
     * only TRUE gives true.
     */
    public boolean needRestart() {
        return getNeedRestart() != null && getNeedRestart();
    }

}
