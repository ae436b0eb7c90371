/*
 * JPA entity for one row of ob_server_arbitration_status, which links an OB server address to a
 * cluster id. The database supplies id, create_time and update_time, so the program writes only
 * cluster_id and address.
 */
package com.veldevel.ocp.core.monitordb.repo.ob;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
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
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ob_server_arbitration_status")
public class ObServerArbitrationStatusEntity {

    /**
     * The id is generated by the database. Because it is not insertable, the INSERT leaves it out,
     * and JPA reads the assigned identity back after the save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * JPA never writes either timestamp, so any value set on the object is ignored when the row is
     * inserted or updated.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "cluster_id", nullable = false)
    private Long clusterId;

    /**
     * Address of the OB server, ip:port.
     */
    @Column(name = "address", nullable = false)
    private String address;
}
