// Stand-in for the maker's common SqlUtils: LIKE wildcard escaping and quoted SQL string literals.
package com.veldevel.ocp.common.sql;

public final class SqlUtils {

    private SqlUtils() {
    }

    /**
     * Puts a backslash before "\", "%" and "_" so they match literally in LIKE ... ESCAPE '\'.
     */
    public static String escapeWildcards(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Wraps the text in single quotes, doubling embedded quotes and backslashes.
     */
    public static String quotesWith(String text) {
        return "'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
    }
}
