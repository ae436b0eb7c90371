/*
 * Stores one request under its token and method signature, with a call counter and the result
 * serialized as JSON text. Lombok gives accessors, all-field equality, a builder and both
 * constructors. The id comes from the identity column.
 */
package com.veldevel.ocp.core.metadb.repo.idempotent;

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

/**
 * The stored result of one request, found again by client token and method signature.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "idempotent_request")
public class IdempotentRequestEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "token", nullable = false)
    private String token;

    @Column(name = "method_signature", nullable = false, length = 1024)
    private String methodSignature;

    /**
     * This is an Integer, so a builder that leaves it unset produces null.
     */
    @Column(name = "request_count", nullable = false)
    private Integer requestCount;

    /**
     * LONGTEXT lets large serialized results fit without the 4096-character limits used elsewhere.
     */
    @Column(name = "result_json", columnDefinition = "LONGTEXT")
    private String resultJson;

    /**
     * DATETIME(3) keeps milliseconds. The database sets both times; JPA never writes them.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3)", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time",
            columnDefinition = "DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3) ON UPDATE CURRENT_TIMESTAMP(3)",
            insertable = false, updatable = false)
    private OffsetDateTime updateTime;
}
