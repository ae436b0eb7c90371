/*
 * JPA entity for one row of the arbitration_service table: a service instance bound to a host,
 * with its address, install and run settings, group, priority and startup parameters. The host and
 * group load eagerly. The clusters that point at this service load through a separate select, and
 * the timestamps come from the database. getServiceName derives a server name from the stored IP
 * and port through IPUtils.
 */
package com.veldevel.ocp.core.metadb.repo.arbitration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.veldevel.ocp.common.util.IPUtils;
import com.veldevel.ocp.core.constant.ob.arbitration.ArbitrationServiceStatus;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.util.jpa.StringMapConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Lombok's equals, hashCode and toString cover every field, including the host, group and cluster
 * relations.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Entity
@Table(name = "arbitration_service")
@NamedEntityGraph(name = "arbitration.all",
        attributeNodes = {
                @NamedAttributeNode("host")
        })
public class ArbitrationServiceEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "host_id")
    private HostEntity host;

    @Column(name = "svr_ip", nullable = false)
    private String svrIp;

    @Column(name = "svr_port", nullable = false)
    private Integer svrPort;

    @Column(name = "monitor_port")
    private Integer monitorPort;

    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    private ArbitrationServiceStatus status;

    @Column(name = "version", nullable = false)
    private String version;

    @Column(name = "install_path", nullable = false)
    private String installPath;

    @Column(name = "run_path", nullable = false)
    private String runPath;

    @Column(name = "run_user", nullable = false)
    private String runUser;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "group_id")
    private ArbitrationServiceGroupEntity arbitrationServiceGroup;

    @Column(name = "priority")
    private Integer priority;

    @Column(name = "description")
    private String description;

    // Inverse side of the arbitrationService field on ObClusterEntity, so changing this list alone
    // writes nothing. The list is left out of JSON and is fetched eagerly with its own select for
    // each service.
    @JsonIgnore
    @OneToMany(mappedBy = "arbitrationService", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private List<ObClusterEntity> clusters = new ArrayList<>();

    // JPA never writes this column on insert or update; the value is whatever the database holds
    // when the row is read.
    @Column(name = "create_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    // The whole map is stored in one column, converted by StringMapConverter.
    @Column(name = "startup_parameters")
    @Convert(converter = StringMapConverter.class)
    private Map<String, String> startupParameters;

    // This is not a mapped column. As a getter, Jackson also serializes it as serviceName.
    public String getServiceName() {
        return IPUtils.serverName(getSvrIp(), getSvrPort());
    }

}
