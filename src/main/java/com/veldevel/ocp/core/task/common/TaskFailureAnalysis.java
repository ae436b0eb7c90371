/*
 * Carries the result of analysing a task failure: the exception name, an error code with its
 * message arguments, and a diagnosis message, built through Lombok's builder or constructors.
 */
package com.veldevel.ocp.core.task.common;

import com.veldevel.ocp.core.i18n.ErrorCode;
import com.veldevel.ocp.core.operation.status.ExceptionDiagnosis;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class TaskFailureAnalysis {

    String exceptionName;
    ErrorCode errorCode;
    Object[] args;
    ExceptionDiagnosis.ExceptionDiagnosisMessage diagnosisMessage;
}
