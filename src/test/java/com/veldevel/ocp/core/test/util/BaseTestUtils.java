/*
 * Shared helpers for the test-data builders: a fixed first-page request, a page that wraps a list,
 * and two ways to create an object and then adjust it.
 */
package com.veldevel.ocp.core.test.util;

import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

public class BaseTestUtils {

    static Random random = new Random();

    public static Pageable pageRequest() {
        // The page index is zero-based, so this requests the first page of ten items.
        return PageRequest.of(0, 10);
    }

    public static <T> Page<T> pageResult(List<T> elements) {
        return new PageImpl<>(elements);
    }

    /**
     * Returns the same object the supplier made, after the consumer has changed it in place.
     */
    public static <T> T apply(Supplier<T> supplier, Consumer<T> consumer) {
        T t = supplier.get();
        consumer.accept(t);
        return t;
    }

    /**
     * Returns whatever the function returns, which need not be the object the supplier created.
     */
    public static <T> T apply(Supplier<T> supplier, Function<T, T> function) {
        T t = supplier.get();
        return function.apply(t);
    }
}
