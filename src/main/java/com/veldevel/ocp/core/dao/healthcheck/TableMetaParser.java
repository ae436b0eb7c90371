/*
 * Loads health-check table settings from a YAML classpath resource and turns each entry under the
 * top-level tables key into a TableMeta keyed by table name. Every table, column and foreign-key
 * name passes validateIdentifier, so one bad name fails the whole parse with
 * IllegalArgumentException instead of being skipped. A missing resource or a missing tables key
 * yields an empty map.
 */
package com.veldevel.ocp.core.dao.healthcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.yaml.snakeyaml.Yaml;

@Slf4j
public class TableMetaParser {

    // Plain SQL identifier: letter or underscore first, at most 64 characters
    private static final Pattern IDENTIFIER = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]{0,63}$");

    /**
     * SnakeYAML returns untyped maps, which are cast to the expected shape.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, TableMeta> parse(String classpathResource) {
        InputStream in = TableMetaParser.class.getClassLoader().getResourceAsStream(classpathResource);
        if (in == null) {
            log.warn("Health check config not found: {}", classpathResource);
            return Collections.emptyMap();
        }
        final Yaml yaml = new Yaml();
        Map<String, List<Map<String, Object>>> root;
        // The try-with-resources closes the stream after load, and an IOException is rethrown
        // unchecked.
        try (InputStream stream = in) {
            root = yaml.load(stream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Map<String, Object>> tables = root.get("tables");
        if (tables == null) {
            return Collections.emptyMap();
        }
        return tables.stream()
                .map(TableMetaParser::toTableMeta)
                .collect(Collectors.toMap(TableMeta::getTableName, m -> m, (a, b) -> a, LinkedHashMap::new));
    }

    @SuppressWarnings("unchecked")
    private static TableMeta toTableMeta(Map<String, Object> entry) {
        String tableName = validateIdentifier((String) entry.get("table_name"));
        // Timestamp columns are optional; a present value must still be a valid identifier.
        String createTimeColumn = entry.get("create_time_column") != null
                ? validateIdentifier((String) entry.get("create_time_column"))
                : null;
        String updateTimeColumn = entry.get("update_time_column") != null
                ? validateIdentifier((String) entry.get("update_time_column"))
                : null;

        Map<String, String> fkObj = (Map<String, String>) entry.get("foreign_key");
        ForeignKeyRef foreignKey = null;
        if (fkObj != null) {
            String fkColumn = validateIdentifier(fkObj.get("fk_column"));
            String parentTable = validateIdentifier(fkObj.get("parent_table"));
            foreignKey = ForeignKeyRef.of(fkColumn, parentTable);
        }
        return TableMeta.of(tableName, createTimeColumn, updateTimeColumn, foreignKey);
    }

    /**
     * Accepts names such as order_items; rejects null, 1abc, names with dots or spaces, and names
     * over 64 characters.
     */
    private static String validateIdentifier(String name) {
        if (name == null || !IDENTIFIER.matcher(name).matches()) {
            throw new IllegalArgumentException("Invalid SQL identifier in health check config: " + name);
        }
        return name;
    }
}
