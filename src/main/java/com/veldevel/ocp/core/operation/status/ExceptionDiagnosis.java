/*
 * Contract for a diagnosis exposing its type, error code, arguments and an i18n reason and action
 * message.
 */
package com.veldevel.ocp.core.operation.status;

import com.veldevel.ocp.core.i18n.ErrorCode;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

public interface ExceptionDiagnosis {

    String getType();

    ErrorCode getErrorCode();

    Object[] getArgs();

    ExceptionDiagnosisMessage getDiagnosisMessage();

    /**
     * The status recorder writes this as JSON and getStatusAnalysis reads it back, so its shape
     * must match what is written.
     */
    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    class ExceptionDiagnosisMessage {

        String reasonKey;
        Object[] reasonArgs;

        String actionKey;
        Object[] actionArgs;
    }

}
