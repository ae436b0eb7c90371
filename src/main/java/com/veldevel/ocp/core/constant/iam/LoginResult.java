/*
 * Possible results of a login attempt, from success through several failure causes.
 */
package com.veldevel.ocp.core.constant.iam;

public enum LoginResult {
    SUCCESS,
    BAD_CREDENTIALS,
    USER_NOT_FOUND,
    LOCKED,
    TOO_MANY_ATTEMPTS,
    OTHER
}
