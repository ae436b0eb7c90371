/*
 * Models the lifecycle states of a subtask node, using one string per state as its value and its
 * JSON form. It also groups the states into terminal, executing and success-like sets for callers
 * that decide a node's next step.
 */
package com.veldevel.ocp.core.task.engine.constants;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

import lombok.Getter;

@Getter
public enum SubtaskState {
    PENDING("PENDING"),
    READY("READY"),
    RUNNING("RUNNING"),
    CANCELING("CANCELING"),
    ROLLING_BACK("ROLLING_BACK"),
    FAILED("FAILED"),
    DISREGARDED("DISREGARDED"),
    PAUSED("PAUSED"),
    SUCCESSFUL("SUCCESSFUL"),
    SCHEDULE_TIMEOUT("SCHEDULE_TIMEOUT");

    private final String value;

    SubtaskState(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        // Serializes to the value string, which equals the constant name, so JSON written here is
        // read back by fromValue.
        return String.valueOf(value);
    }

    @JsonCreator
    public static SubtaskState fromValue(String text) {
        // Case-insensitive; unknown or null text yields null rather than an error.
        return Arrays.stream(values()).filter(b -> b.value.equalsIgnoreCase(text)).findFirst().orElse(null);
    }

    /**
     * 判断当前任务节点状态，是否为结束状态
     */
    public boolean isTerminateState() {
        // PENDING, READY and PAUSED fall in neither this set nor isExecuting, so a paused node
        // still counts as unfinished.
        return FAILED.equals(this)
                || SUCCESSFUL.equals(this)
                || DISREGARDED.equals(this)
                || SCHEDULE_TIMEOUT.equals(this);
    }

    /**
     * 判断当前任务节点，是否还处于执行中
     */
    public boolean isExecuting() {
        return RUNNING.equals(this)
                || ROLLING_BACK.equals(this)
                || CANCELING.equals(this);
    }

    /**
     * 判断当前任务节点是否为成功或已忽略状态
     */
    public boolean isOkOrDisregarded() {
        // FAILED and SCHEDULE_TIMEOUT are terminal but fall outside this set, so they count as not
        // acceptable.
        return this == SubtaskState.SUCCESSFUL || this == SubtaskState.DISREGARDED;
    }
}
