/*
 * Records one failure of a subtask: exception name, error code and key, arguments, content,
 * diagnosis JSON and run time. The code sits in two columns. Hand-written accessors route the
 * public errorCode property to the String error_code_2 column. The legacy Integer column stays
 * readable through getOldErrorCode.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import com.veldevel.ocp.core.i18n.ErrorCode;
import com.veldevel.ocp.core.util.jpa.ObjectArrayConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "subtask_failed_record")
@Entity
public class SubtaskFailedRecordEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "subtask_id", nullable = false)
    private Long subtaskId;

    @Column(name = "exception_name")
    private String exceptionName;

    @Deprecated
    @Column(name = "error_code")
    private Integer errorCode;

    /**
     * Lombok accessors are turned off for this field so that the hand-written getErrorCode and
     * setErrorCode below expose it under the errorCode name.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "error_code_2")
    private String errorCode2;

    @Column(name = "key")
    private String key;

    /**
     * Stored through ObjectArrayConverter, which converts the array to and from the column value.
     */
    @Column(name = "args", length = 65536)
    @Convert(converter = ObjectArrayConverter.class)
    private Object[] args;

    @Column(name = "content", length = 65536)
    private String content;

    @Column(name = "diagnosis_message_json", length = 65536)
    private String diagnosisMessageJson;

    @Column(name = "run_time")
    private Integer runTime;

    /**
     * Not insertable or updatable, so the database fills it; an entity just saved keeps null here
     * until it is read back.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    public Integer getOldErrorCode() {
        return this.errorCode;
    }

    public String getErrorCode() {
        return this.errorCode2;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode2 = errorCode;
    }

    public static class SubtaskFailedRecordEntityBuilder {

        /**
         * Sets both the code and its key from one ErrorCode, so the two columns stay consistent.
         */
        public SubtaskFailedRecordEntityBuilder errorCode(ErrorCode errorCode) {
            this.errorCode2 = errorCode.getCode();
            this.key = errorCode.getKey();
            return this;
        }
    }
}
