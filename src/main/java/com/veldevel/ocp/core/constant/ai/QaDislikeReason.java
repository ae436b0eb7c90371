/*
 * Enumerates reasons for disliking an answer; Lombok supplies the constructor and getValue, while
 * fromValue parses JSON text.
 */
package com.veldevel.ocp.core.constant.ai;

import com.fasterxml.jackson.annotation.JsonCreator;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum QaDislikeReason {

    IRRELEVANT("IRRELEVANT"),
    INCORRECT("INCORRECT"),
    OTHER("OTHER"),
    UNKNOWN("UNKNOWN");

    private final String value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static QaDislikeReason fromValue(String value) {
        for (QaDislikeReason reason : QaDislikeReason.values()) {
            if (String.valueOf(reason.value).equalsIgnoreCase(value)) {
                return reason;
            }
        }
        return UNKNOWN;
    }

}
