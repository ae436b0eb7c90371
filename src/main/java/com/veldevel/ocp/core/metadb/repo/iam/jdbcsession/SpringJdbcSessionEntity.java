/*
 * Maps rows of spring_jdbc_session, keyed by PRIMARY_ID, which is a separate column from
 * SESSION_ID. Creation, last access and expiry times are held as raw Long values and the inactive
 * interval as an Integer, with no conversion applied here.
 */
package com.veldevel.ocp.core.metadb.repo.iam.jdbcsession;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
@Table(name = "spring_jdbc_session")
public class SpringJdbcSessionEntity {
    @Id
    @Column(name = "PRIMARY_ID", nullable = false)
    private String primaryId;

    @Column(name = "SESSION_ID")
    private String sessionId;

    @Column(name = "CREATION_TIME")
    private Long creationTime;

    @Column(name = "LAST_ACCESS_TIME")
    private Long lastAccessTime;

    @Column(name = "MAX_INACTIVE_INTERVAL")
    private Integer maxInactiveInterval;

    @Column(name = "EXPIRY_TIME")
    private Long expiryTime;

    @Column(name = "PRINCIPAL_NAME")
    private String principalName;
}
