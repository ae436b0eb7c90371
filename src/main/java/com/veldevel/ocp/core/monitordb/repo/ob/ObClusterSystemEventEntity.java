/*
 * Maps one row of the ob_cluster_system_event table to a mutable object whose accessors, equality,
 * hash code and string form Lombok generates from every field. The database owns the id and both
 * audit times, so saving the entity never writes them. Each event carries a cluster, a time, a
 * module and an event label, up to six numbered name/value string pairs, free-form extra info and
 * a root server address.
 */
package com.veldevel.ocp.core.monitordb.repo.ob;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
@Entity
@Table(name = "ob_cluster_system_event")
public class ObClusterSystemEventEntity {

    /**
     * The identity column assigns the key and the insert never sends it, so a new entity has a
     * null id until the save returns.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false, insertable = false)
    Long id;

    /**
     * Neither insert nor update writes create_time or update_time, so values set here are dropped
     * on save.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    OffsetDateTime updateTime;

    @Column(name = "cluster_id", nullable = false)
    Long clusterId;

    @Column(name = "timestamp", nullable = false)
    OffsetDateTime timestamp;

    @Column(name = "module", nullable = false)
    String module;

    @Column(name = "event", nullable = false)
    String event;

    /**
     * Each nameN goes with the valueN of the same number, and all twelve columns may be null.
     */
    @Column(name = "name1")
    String name1;

    @Column(name = "value1")
    String value1;

    @Column(name = "name2")
    String name2;

    @Column(name = "value2")
    String value2;

    @Column(name = "name3")
    String name3;

    @Column(name = "value3")
    String value3;

    @Column(name = "name4")
    String name4;

    @Column(name = "value4")
    String value4;

    @Column(name = "name5")
    String name5;

    @Column(name = "value5")
    String value5;

    @Column(name = "name6")
    String name6;

    @Column(name = "value6")
    String value6;

    @Column(name = "extra_info")
    String extraInfo;

    @Column(name = "root_server_ip_addr")
    String rootServerIpAddr;

    /**
     * The port is held as text, not as a number.
     */
    @Column(name = "root_server_port")
    String rootServerPort;

}
