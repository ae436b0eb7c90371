/*
 * UnknownExceptionDiagnoser turns an exception that no specific diagnoser handles into a
 * diagnosis. The diagnosis records the exception's name and message, its root cause and a
 * shortened stack trace. The nested diagnosis type maps this to the generic unexpected-error code
 * and to fixed message keys for the reason and the action.
 */
package com.veldevel.ocp.core.operation.status;

import com.veldevel.ocp.core.i18n.ErrorCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.exception.ExceptionUtils;

public class UnknownExceptionDiagnoser {

    /**
     * A null exception or a null root cause fails through Validate.notNull before any field is
     * read.
     */
    public static UnknownExceptionDiagnosis diagnoseUnknownException(Throwable exception) {
        Validate.notNull(exception, "exception should not be null");
        Throwable rootCause = ExceptionUtils.getRootCause(exception);
        Validate.notNull(rootCause, "root cause should not be null");
        // The top exception is named by its simple class name, while the root cause keeps its
        // fully qualified name.
        String name = exception.getClass().getSimpleName();
        String message = exception.getMessage();
        String rootCauseName = rootCause.getClass().getName();
        String rootCauseMessage = rootCause.getMessage();
        List<String> stackTrace = getSimplifiedStackTrace(exception);
        return new UnknownExceptionDiagnosis(name, message, rootCauseName, rootCauseMessage, stackTrace);
    }

    // Top frames of the exception itself, then only the first frame of each cause.
    private static List<String> getSimplifiedStackTrace(Throwable ex) {
        List<String> result = new ArrayList<>();
        result.add(ex.getClass().getName() + ": " + ex.getMessage());
        // Each frame gets the same indentation as a printed Java stack trace. For example, an
        // exception with 15 frames and two causes gives 1 + 10 + 2 × (1 + 1) = 15 lines.
        Arrays.stream(ex.getStackTrace())
                .map(e -> "    at " + e.toString())
                .limit(10)
                .forEach(result::add);
        Throwable cause = ex.getCause();
        // The loop walks the cause chain until getCause returns null, adding a header line and at
        // most one frame for each cause.
        while (cause != null) {
            result.add("Caused by: " + cause.getClass().getName() + ": " + cause.getMessage());
            Arrays.stream(cause.getStackTrace())
                    .map(e -> "    at " + e.toString())
                    .limit(1)
                    .forEach(result::add);
            cause = cause.getCause();
        }
        return result;
    }

    @Data
    @AllArgsConstructor
    public static class UnknownExceptionDiagnosis implements ExceptionDiagnosis {

        private String name;
        private String message;
        private String rootCauseName;
        private String rootCauseMessage;
        private List<String> stackTrace;

        @Override
        public String getType() {
            return "UNKNOWN_EXCEPTION";
        }

        @Override
        public ErrorCodes getErrorCode() {
            return ErrorCodes.COMMON_UNEXPECTED;
        }

        /**
         * Only the name and message are passed as arguments for the error code. The root cause and
         * the stack trace stay in the diagnosis fields.
         */
        @Override
        public Object[] getArgs() {
            return new Object[] {name, message};
        }

        /**
         * The reason message uses the same name and message arguments, while the action message is
         * built without any arguments.
         */
        @Override
        public ExceptionDiagnosisMessage getDiagnosisMessage() {
            return ExceptionDiagnosisMessage.builder()
                    .reasonKey("ocp.ops.status-analysis.exception.unknown-exception.reason")
                    .reasonArgs(new Object[] {name, message})
                    .actionKey("ocp.ops.status-analysis.exception.unknown-exception.action")
                    .build();
        }
    }
}
