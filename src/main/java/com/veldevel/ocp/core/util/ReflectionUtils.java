package com.veldevel.ocp.core.util;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.util.ClassUtils;

public class ReflectionUtils {

    /**
     * Concrete classes below the given packages that extend or implement the type, the type itself
     * excluded. A package with no classes on the class path contributes nothing.
     */
    public static <T> Set<Class<? extends T>> scanSubTypesOf(Class<T> type, Set<String> packages) {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AssignableTypeFilter(type));
        Set<Class<? extends T>> result = new HashSet<>();
        for (String basePackage : packages) {
            for (BeanDefinition candidate : scanner.findCandidateComponents(basePackage)) {
                Class<?> clazz = ClassUtils.resolveClassName(candidate.getBeanClassName(), type.getClassLoader());
                if (clazz != type) {
                    result.add(clazz.asSubclass(type));
                }
            }
        }
        return result;
    }
}
