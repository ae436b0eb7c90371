package com.veldevel.ocp.core.task.common;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * Arguments of a task instance, kept across the runs of a scheduled task.
 */
@Data
public class Argument {

    private Map<String, String> args = new HashMap<>();
}
