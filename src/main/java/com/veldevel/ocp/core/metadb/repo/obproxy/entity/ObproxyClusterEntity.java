/*
 * Maps one row of obproxy_cluster to a JPA entity and ties it to its VPC, its certificate group,
 * its proxy servers and its links to OB clusters. The VPC and certificate group load with every
 * cluster. The server and link sets stay unloaded until they are read, or until a query asks for
 * the obproxy.all graph, which fetches both sets in one go. The server and link rows own the
 * foreign keys, so they decide which cluster they belong to, not this class.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.entity;

import com.veldevel.ocp.core.constant.obproxy.ObproxyClusterLockStatus;
import com.veldevel.ocp.core.constant.obproxy.ObproxyWorkMode;
import com.veldevel.ocp.core.metadb.repo.certificate.CertificateGroupEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.VpcEntity;

import jakarta.persistence.Column;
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
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * An OBProxy cluster, its servers and the OB clusters it connects to (obLinks).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "obproxy_cluster")
@NamedEntityGraph(name = "obproxy.all",
        attributeNodes = {
                @NamedAttributeNode("obLinks"),
                @NamedAttributeNode("servers")
        })
public class ObproxyClusterEntity {

    // The database assigns the id on insert, and insertable = false keeps it out of the INSERT. A
    // built entity therefore has a null id until it is saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    // JPA never writes either timestamp; the database fills them. An entity that was just saved
    // keeps whatever it held in memory until it is read again.
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "creator_id")
    private Long creatorId;

    /**
     * Lock state of the cluster for operations.
     */
    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private ObproxyClusterLockStatus status;

    @Column(name = "address")
    private String address;

    @Column(name = "port")
    private Integer port;

    @Column(name = "sql_port")
    private Integer sqlPort;

    @Column(name = "exporter_port")
    private Integer exporterPort;

    @Column(name = "run_path")
    private String runPath;

    @Column(name = "run_user")
    private String runUser;

    @Column(name = "install_path")
    private String installPath;

    @Column(name = "work_mode")
    @Enumerated(EnumType.STRING)
    private ObproxyWorkMode workMode;

    @Column(name = "parameter_version")
    private Long parameterVersion;

    @Column(name = "min_version")
    private String minVersion;

    @Column(name = "max_version")
    private String maxVersion;

    @Column(name = "package_operating_system")
    private String packageOperatingSystem;

    // Eager, so the VPC loads with each cluster. It is excluded from toString, equals and hashCode
    // so that printing or hashing a cluster does not walk into related rows.
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "vpc_id")
    private VpcEntity vpc;

    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "certificate_group_id")
    private CertificateGroupEntity certificateGroup;

    // This is the inverse side: adding to or removing from this set writes nothing, and the link's
    // obproxyCluster field sets the foreign key. Reading the set outside an open persistence
    // context fails unless the obproxy.all graph has already loaded it.
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "obproxyCluster", fetch = FetchType.LAZY)
    private Set<ObLinkEntity> obLinks;

    // Each server points back here through its cluster field. Without these exclusions, equals,
    // hashCode and toString would recurse between the two classes without end.
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "cluster", fetch = FetchType.LAZY)
    private Set<ObproxyServerEntity> servers;
}
