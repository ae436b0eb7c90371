/*
 * Maps compute_host, the full record of a managed host: names, OS and architecture, address and
 * SSH port, kind, status, published ports, measured IO performance and its links. The idc,
 * hostType and vpc links are eager, and IdcEntity loads its region eagerly, so loading a host also
 * reads those rows. Services and agent are lazy inverse sides owned by HostServiceEntity.host and
 * HostAgentEntity.host.
 */
package com.veldevel.ocp.core.metadb.repo.compute.host.entity;

import com.veldevel.ocp.core.constant.compute.HostKind;
import com.veldevel.ocp.core.constant.compute.HostStatus;
import com.veldevel.ocp.core.metadb.repo.compute.agent.HostAgentEntity;
import com.veldevel.ocp.core.util.IoBenchStairConverter;
import com.veldevel.ocp.core.util.jpa.CommaSeparatedStringListConverter;
import com.veldevel.ocp.executor.model.ob.IoBenchStair;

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
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A host managed by OCP, with its place (idc, vpc), type, services and agent.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "compute_host")
public class HostEntity {

    /**
     * The database assigns the id on insert and it is left out of the INSERT, so it is null on a
     * new host until the host is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * Neither timestamp is written from here, so a freshly saved host keeps null timestamps until
     * it is read back.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "name")
    private String name;

    @Column(name = "alias")
    private String alias;

    @Column(name = "description")
    private String description;

    /**
     * Kernel release, as uname -r prints it.
     */
    @Column(name = "operating_system")
    private String operatingSystem;

    @Column(name = "architecture")
    private String architecture;

    @Column(name = "serial_number")
    private String serialNumber;

    @Column(name = "inner_ip_address", nullable = false)
    private String innerIpAddress;

    @Column(name = "ssh_port")
    private Integer sshPort;

    @Column(name = "kind")
    @Enumerated(EnumType.STRING)
    private HostKind kind;

    /**
     * Held in one column through CommaSeparatedStringListConverter, so changing any port rewrites
     * the whole value; there is no row per port.
     */
    @Column(name = "publish_ports")
    @Convert(converter = CommaSeparatedStringListConverter.class)
    private List<String> publishPorts;

    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private HostStatus status;

    /**
     * IoBenchStairConverter turns the list into one TEXT value, so its entries cannot be queried
     * or updated one by one.
     */
    @Column(name = "io_performance", columnDefinition = "TEXT")
    @Convert(converter = IoBenchStairConverter.class)
    private List<IoBenchStair> ioPerformance;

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

    /**
     * This is the inverse side, so adding to this list writes nothing; a service is attached by
     * setting its host and saving the service. The list is lazy, so it must be read inside an open
     * session.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "host", fetch = FetchType.LAZY)
    private List<HostServiceEntity> services;

    /**
     * This is the inverse of HostAgentEntity.host, so setting it here alone stores no link.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToOne(mappedBy = "host", fetch = FetchType.LAZY)
    private HostAgentEntity agent;
}
