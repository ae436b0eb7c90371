package com.veldevel.ocp.core.util;

import com.veldevel.ocp.core.exception.IllegalArgumentException;
import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.exception.OcpException;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCode;
import com.veldevel.ocp.core.i18n.ErrorCodes;

/**
 * Checks that throw an OcpException when their expression is false. require throws the exception
 * kind the error code names; illegalArgs, notFound and unExpected throw their own kind. The forms
 * without an error code use COMMON_ILLEGAL_ARGUMENT, COMMON_NOT_FOUND and COMMON_UNEXPECTED with
 * the given arguments.
 */
public class ExceptionUtils {

    public static void require(boolean expression, ErrorCodes errorCode, Object... args) {
        if (!expression) {
            throw errorCode.exception(args);
        }
    }

    public static void illegalArgs(boolean expression, ErrorCode errorCode, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(errorCode, args);
        }
    }

    public static void illegalArgs(boolean expression, Object... args) {
        illegalArgs(expression, ErrorCodes.COMMON_ILLEGAL_ARGUMENT, args);
    }

    public static void notFound(boolean expression, ErrorCode errorCode, Object... args) {
        if (!expression) {
            throw new NotFoundException(errorCode, args);
        }
    }

    public static void notFound(boolean expression, Object... args) {
        notFound(expression, ErrorCodes.COMMON_NOT_FOUND, args);
    }

    public static void unExpected(boolean expression, ErrorCode errorCode, Object... args) {
        if (!expression) {
            throw new UnexpectedException(errorCode, args);
        }
    }

    public static void unExpected(boolean expression, Object... args) {
        unExpected(expression, ErrorCodes.COMMON_UNEXPECTED, args);
    }

    /**
     * The exception kind the error code names.
     */
    public static OcpException newException(ErrorCodes errorCode, Object... args) {
        return errorCode.exception(args);
    }

    /**
     * The given exception class, built through its (ErrorCode, Object...) constructor.
     */
    public static <T extends OcpException> T newException(Class<T> type, ErrorCode errorCode, Object... args) {
        try {
            return type.getConstructor(ErrorCode.class, Object[].class).newInstance(errorCode, args);
        } catch (ReflectiveOperationException e) {
            throw new UnexpectedException(e);
        }
    }

    public static <T extends OcpException> void throwException(Class<T> type, ErrorCode errorCode, Object... args) {
        throw newException(type, errorCode, args);
    }
}
