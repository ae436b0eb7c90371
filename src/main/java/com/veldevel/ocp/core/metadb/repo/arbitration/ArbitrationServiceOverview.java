/*
 * JPA entity for rows of the arbitration_service table: a flat view of one arbitration service
 * with its host id, server IP and port, status, version, install and run paths, run user and an
 * optional description. Lombok generates the getters, setters, builder and both constructors, so
 * the repository can load instances and callers can build them field by field.
 */
package com.veldevel.ocp.core.metadb.repo.arbitration;

import com.veldevel.ocp.core.constant.ob.arbitration.ArbitrationServiceStatus;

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
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "arbitration_service")
@Builder
@Setter
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class ArbitrationServiceOverview {
    /**
     * The database assigns this identity value on insert, so it stays null on a built entity until
     * it is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @Column(name = "host_id", nullable = false)
    private Long hostId;

    @Column(name = "svr_ip", nullable = false)
    private String svrIp;

    @Column(name = "svr_port", nullable = false)
    private Integer svrPort;

    /**
     * The enum constant's name is stored as text, so renaming a constant stops existing rows from
     * mapping back.
     */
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

    @Column(name = "description")
    private String description;
}
