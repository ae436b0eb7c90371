// Stand-in for the maker's common Procedure: an action with no argument and no result.
package com.veldevel.ocp.common.lang.function;

@FunctionalInterface
public interface Procedure {
    void invoke();
}
