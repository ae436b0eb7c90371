/*
 * Maps one user's monitoring dashboard in ocp_monitor_dashboard, with a database-generated id. The
 * data column holds the dashboard body as a string, while title, description and order describe it
 * for listings. The timestamps are filled by the database and only read back.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.OffsetDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Entity
@Table(name = "ocp_monitor_dashboard")
public class MonitorDashboardEntity implements Serializable {

    @Getter
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    @Setter
    private Long id;

    @Setter
    @Getter
    @Column(name = "uid")
    private String uid;

    @Setter
    @Getter
    @Column(name = "title")
    private String title;

    @Setter
    @Getter
    @Column(name = "user_id")
    private Long userId;

    @Setter
    @Getter
    @Column(name = "description")
    private String description;

    /**
     * Primitive int, so a new instance starts at 0 until set.
     */
    @Setter
    @Getter
    @Column(name = "order")
    private int order;

    @Setter
    @Getter
    @Column(name = "data")
    private String data;

    /**
     * Marked neither insertable nor updatable, so values set here are never written and the column
     * keeps whatever the database assigns.
     */
    @Setter
    @Getter
    @Column(name = "create_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    @Setter
    @Getter
    private OffsetDateTime updateTime;


}
