/*
 * Enumerates answer feedback kinds, with a Lombok-generated constructor and getValue and a JSON
 * creator for parsing.
 */
package com.veldevel.ocp.core.constant.ai;

import com.fasterxml.jackson.annotation.JsonCreator;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum QaFeedbackType {

    LIKE("LIKE"),
    DISLIKE("DISLIKE"),
    UNKNOWN("UNKNOWN");

    private final String value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static QaFeedbackType fromValue(String value) {
        for (QaFeedbackType type : QaFeedbackType.values()) {
            if (String.valueOf(type.value).equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }

}
