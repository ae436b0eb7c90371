/*
 * Joins and splits string lists on a comma, reusing the shared separated-list logic.
 */
package com.veldevel.ocp.core.util.jpa;

public class CommaSeparatedStringListConverter extends SeparatedStringListConverter {

    private static final String SEPARATOR = ",";

    @Override
    String getSeparator() {
        return SEPARATOR;
    }
}
