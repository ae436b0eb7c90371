/*
 * Loads classpath resources as UTF-8 text and can map JSON resources onto a given class through
 * JsonUtils.
 */
package com.veldevel.ocp.core.test.util;

import com.veldevel.ocp.common.json.JsonUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public class ResourceTestUtil {

    public static <T> T objectFromJsonFile(final String name, Class<T> clazz) {
        try {
            String s = readFile(name);
            return JsonUtils.fromJson(s, clazz);
        } catch (IOException e) {
            throw new IllegalArgumentException(String.format("Resource %s not found.", name));
        }
    }

    public static String readFile(final String name) throws IOException {
        // The name is resolved as a classpath resource. An IOException is thrown when it cannot be
        // found or read.
        return IOUtils.resourceToString(name, StandardCharsets.UTF_8);
    }
}
