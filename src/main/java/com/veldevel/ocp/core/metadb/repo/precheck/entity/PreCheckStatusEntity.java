/*
 * JPA entity for one item's result within a precheck, stored in precheck_status. Rows share a
 * check id with the precheck context. Each row holds an item key, an item name, a short status
 * string and a list of failure causes.
 */
package com.veldevel.ocp.core.metadb.repo.precheck.entity;

import com.veldevel.ocp.core.model.precheck.PreCheckFailedCause;
import com.veldevel.ocp.core.util.jpa.PreCheckFailedCauseListConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * PreCheck item status
 * precheck_status
 **/
@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Table(name = "precheck_status")
public class PreCheckStatusEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false, insertable = false)
    private Long id;

    /**
     * Set by the database only; values assigned here are never written.
     */
    @Column(name = "create_time", columnDefinition = "TIMESTAMP", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "TIMESTAMP", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * Not unique here, unlike the context table, so many item rows can carry the same check id.
     */
    @Column(name = "check_id", length = 255, nullable = false)
    private String checkId;

    @Column(name = "item_key", length = 100, nullable = false)
    private String itemKey;

    @Column(name = "item_name", length = 255)
    private String itemName;

    /**
     * The column limits status strings to ten characters.
     */
    @Column(name = "status", length = 10)
    private String status;

    /**
     * The cause list is stored as one TEXT value, and PreCheckFailedCauseListConverter turns the
     * list into that text on write and back on read.
     */
    @Column(name = "failed_cause_list", columnDefinition = "TEXT")
    @Convert(converter = PreCheckFailedCauseListConverter.class)
    private List<PreCheckFailedCause> failedCauseList;
}
