/*
 * Models the log sync states of a log stream, each tied to a space-separated text code that serves
 * as its JSON form in both directions.
 */
package com.veldevel.ocp.core.constant.ob.tenant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ObLsLogSyncStatus {
    SOURCE_HAS_GAP("SOURCE HAS A GAP"),
    LOG_NOT_MATCH("STANDBY LOG NOT MATCH"),
    CHECK_USER_OR_PASSWORD("CHECK USER OR PASSWORD"),
    CHECK_NETWORK("CHECK NETWORK"),
    FETCH_LOG_TIMEOUT("FETCH LOG TIMEOUT"),
    NOT_AVAILABLE("NOT AVAILABLE"),
    SUSPEND("RESTORE SUSPEND"),
    NORMAL("NORMAL"),
    ;


    private final String value;

    ObLsLogSyncStatus(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Compares against the text code, not the constant name: "SOURCE HAS A GAP" gives
     * SOURCE_HAS_GAP, while "SOURCE_HAS_GAP" gives null.
     */
    @JsonCreator
    public static ObLsLogSyncStatus fromValue(String value) {
        for (ObLsLogSyncStatus b : values()) {
            if (String.valueOf(b.value).equals(value)) {
                return b;
            }
        }
        return null;
    }
}
