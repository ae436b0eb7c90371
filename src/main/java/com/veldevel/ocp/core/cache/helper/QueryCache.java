package com.veldevel.ocp.core.cache.helper;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * An in-memory cache of MetaDB entities, filled at start and extended when a lookup misses.
 */
public interface QueryCache {

    void initCache();

    /**
     * Loads every entity and keys it by id, in a map that lookups may extend concurrently.
     */
    default <ID, E> Map<ID, E> initCache(Supplier<List<E>> loader, Function<E, ID> idGetter) {
        return loader.get().stream().collect(Collectors.toConcurrentMap(idGetter, Function.identity()));
    }

    /**
     * Returns the cached entity, or loads it, caches it with writer and returns it; null when the
     * MetaDB has none either.
     */
    default <K, V> V findOrRecache(Function<K, V> finder, Supplier<Optional<V>> loader, BiConsumer<K, V> writer,
            K key) {
        V cached = finder.apply(key);
        if (cached != null) {
            return cached;
        }
        Optional<V> loaded = loader.get();
        loaded.ifPresent(v -> writer.accept(key, v));
        return loaded.orElse(null);
    }
}
