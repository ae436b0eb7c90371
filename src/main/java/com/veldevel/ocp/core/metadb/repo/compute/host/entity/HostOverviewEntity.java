/*
 * Maps the same compute_host table as HostEntity, but only id, name, OS, address, SSH port, kind,
 * published ports, status and the idc, type and vpc links. It leaves out timestamps, description,
 * IO data, services and agent. HostOverviewRepository reads through it. The two entity types share
 * rows but not in-memory state, so a change made through one is not seen by an already loaded
 * instance of the other in the same session.
 */
package com.veldevel.ocp.core.metadb.repo.compute.host.entity;

import com.veldevel.ocp.core.constant.compute.HostKind;
import com.veldevel.ocp.core.constant.compute.HostStatus;
import com.veldevel.ocp.core.util.jpa.CommaSeparatedStringListConverter;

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
import jakarta.persistence.Table;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The compute_host row without services and agent, for caches and lookups.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "compute_host")
public class HostOverviewEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "name")
    private String name;

    @Column(name = "operating_system")
    private String operatingSystem;

    /**
     * findAllIdNamePairByIdsIn returns this address, not the name, as the second element of each
     * pair.
     */
    @Column(name = "inner_ip_address", nullable = false)
    private String innerIpAddress;

    @Column(name = "ssh_port")
    private Integer sshPort;

    @Column(name = "kind")
    @Enumerated(EnumType.STRING)
    private HostKind kind;

    @Column(name = "publish_ports")
    @Convert(converter = CommaSeparatedStringListConverter.class)
    private List<String> publishPorts;

    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private HostStatus status;

    /**
     * These links are eager as on HostEntity, so each overview load still reads the idc and,
     * through IdcEntity, its region.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "idc_id")
    private IdcEntity idc;

    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "type_id")
    private HostTypeEntity hostType;

    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "vpc_id")
    private VpcEntity vpc;
}
