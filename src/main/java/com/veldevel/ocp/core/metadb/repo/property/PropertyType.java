/*
 * Enum of property value kinds, written to JSON as its string value and parsed back without regard
 * to case.
 */
package com.veldevel.ocp.core.metadb.repo.property;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;

@Getter
public enum PropertyType {
    STRING("STRING"),
    BOOL("BOOL"),
    NUMERIC("NUMERIC"),
    INT("INT"),
    LONG("LONG");

    private final String value;

    PropertyType(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Compares ignoring case, so "bool" yields BOOL; unknown text or null matches nothing and
     * falls back to STRING instead of failing.
     */
    public static PropertyType fromValue(String text) {
        for (PropertyType b : PropertyType.values()) {
            if (b.toString().equalsIgnoreCase(text)) {
                return b;
            }
        }
        return STRING;
    }
}
