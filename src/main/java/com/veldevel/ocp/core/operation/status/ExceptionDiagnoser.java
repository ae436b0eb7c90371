/*
 * Contract for diagnosers that map a throwable to an optional diagnosis.
 */
package com.veldevel.ocp.core.operation.status;

import java.util.Optional;

public interface ExceptionDiagnoser {

    Class<? extends Exception> getMainExceptionClass();

    Optional<? extends ExceptionDiagnosis> diagnose(Throwable ex);

}
