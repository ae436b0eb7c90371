/*
 * Outcomes of a credential connection attempt, each paired with a readable message, plus a check
 * for whether the attempt succeeded.
 */
package com.veldevel.ocp.core.constant.credential;

import lombok.Getter;

@Getter
public enum ConnectionResult {
    SUCCESS("SUCCESS"),
    /**
     * The message uses spaces where the constant name uses underscores, so the message cannot be
     * fed back to valueOf.
     */
    CONNECT_FAILED("CONNECT FAILED"),

    HOST_NOT_EXISTS("HOST NOT EXISTS"),
    LOCAL_PRIVATE_KEY_FAILED("GET LOCAL PRIVATE KEY FAILED"),
    KEYSTORE_FETCH_FAILED("KEYSTORE FETCH FAILED");

    private final String message;

    ConnectionResult(String message) {
        this.message = message;
    }

    /**
     * Only SUCCESS passes; every failure reason returns false.
     */
    public boolean success() {
        return this.equals(SUCCESS);
    }
}
