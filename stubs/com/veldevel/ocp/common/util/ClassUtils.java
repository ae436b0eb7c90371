// Stand-in for the maker's common ClassUtils: class lookup by name.
package com.veldevel.ocp.common.util;

public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * Returns null when no class has that name.
     */
    public static Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
