// Stand-in for the maker's common MapUtils: emptiness, JSON to map and "k=v<sep>k=v" text.
package com.veldevel.ocp.common.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class MapUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private MapUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Returns null when the text is not a JSON object of the given key and value types.
     */
    public static <K, V> Map<K, V> toMap(String json, Class<K> keyType, Class<V> valueType) {
        try {
            return MAPPER.readValue(json,
                    MAPPER.getTypeFactory().constructMapType(LinkedHashMap.class, keyType, valueType));
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatKvString(Map<String, String> map, String separator, String kvSeparator) {
        return map.entrySet().stream().map(e -> e.getKey() + kvSeparator + e.getValue())
                .collect(Collectors.joining(separator));
    }

    /**
     * Splits on the separator, then each entry at its first key-value separator; an entry without
     * one maps its whole text to an empty value.
     */
    public static Map<String, String> fromString(String text, String separator, String kvSeparator) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String entry : text.split(Pattern.quote(separator))) {
            if (entry.isEmpty()) {
                continue;
            }
            int i = entry.indexOf(kvSeparator);
            if (i < 0) {
                map.put(entry, "");
            } else {
                map.put(entry.substring(0, i), entry.substring(i + kvSeparator.length()));
            }
        }
        return map;
    }
}
