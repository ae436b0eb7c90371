/*
 * Checks that ExceptionUtils.require returns normally when its condition holds and, when it fails,
 * throws the exception class that matches the kind declared on the error code, with that code and
 * any message arguments attached.
 */
package com.veldevel.ocp.core.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.veldevel.ocp.core.exception.AuthenticationException;
import com.veldevel.ocp.core.exception.ConflictException;
import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;

import org.junit.jupiter.api.Test;

class ExceptionUtilsTest {

    @Test
    void requireThrowsTheKindTheCodeNames() {
        // A true condition must return without throwing, so the rest of the test is only reached
        // when that holds.
        ExceptionUtils.require(true, ErrorCodes.COMMON_NOT_FOUND);
        NotFoundException notFound = assertThrows(NotFoundException.class,
                () -> ExceptionUtils.require(false, ErrorCodes.COMMON_NOT_FOUND, "Tag", 1L));
        assertEquals(ErrorCodes.COMMON_NOT_FOUND, notFound.getErrorCode());
        // The varargs after the code are kept in their given order as the exception's args, here
        // "Tag" then 1L.
        assertArrayEquals(new Object[] {"Tag", 1L}, notFound.getArgs());
        // Each kind maps to its own class: the not-authenticated code gives
        // AuthenticationException and the already-exists code gives ConflictException.
        assertThrows(AuthenticationException.class,
                () -> ExceptionUtils.require(false, ErrorCodes.IAM_USER_NOT_AUTHENTICATED));
        assertThrows(ConflictException.class, () -> ExceptionUtils.require(false, ErrorCodes.ORGANIZATION_ALREADY_EXISTS));
        // A code declared without a kind is UNEXPECTED.
        assertThrows(UnexpectedException.class, () -> ExceptionUtils.require(false, ErrorCodes.CYCLE_EXISTS));
    }
}
