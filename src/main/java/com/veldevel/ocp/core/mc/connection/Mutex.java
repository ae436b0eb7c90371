package com.veldevel.ocp.core.mc.connection;

import com.google.common.collect.Interner;
import com.google.common.collect.Interners;

/**
 * One monitor per distinct key: equal keys give the same object to synchronize on.
 */
final class Mutex {

    private static final Interner<Object> INTERNER = Interners.newWeakInterner();

    private Mutex() {
    }

    static Object get(Object key) {
        return INTERNER.intern(key);
    }
}
