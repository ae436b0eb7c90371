package com.veldevel.ocp.core.task.hook;

import java.util.function.Consumer;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An action run by TaskHookExecutor on a value of type T.
 */
@Getter
@AllArgsConstructor
public class TaskHook<T> {

    private final Consumer<T> consumer;
}
