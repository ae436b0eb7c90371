package com.veldevel.ocp.core.task.common;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Running context of a task: single values and lists by key. A subtask of a split node sees the
 * element parallelIdx of each list through getParallelValue.
 */
@Data
@NoArgsConstructor
public class Context {

    private Map<String, String> stringMap = new HashMap<>();
    private Map<String, List<String>> listMap = new HashMap<>();
    private int parallelIdx = TaskConstants.NO_PARALLEL_IDX;

    /**
     * Deep enough copy: the maps and lists are new, the strings are shared.
     */
    public Context(Context other) {
        this.stringMap = new HashMap<>(other.stringMap);
        other.listMap.forEach((key, list) -> this.listMap.put(key, new ArrayList<>(list)));
        this.parallelIdx = other.parallelIdx;
    }

    public String get(String key) {
        return stringMap.get(key);
    }

    public String get(ContextKey key) {
        return get(key.getValue());
    }

    /**
     * This branch's element of listKey when parallel, else the value of key.
     */
    public String get(String key, String listKey) {
        return isParallel() ? getParallelValue(listKey) : get(key);
    }

    public String getParallelValue(String listKey) {
        List<String> list = listMap.get(listKey);
        return list == null ? null : list.get(parallelIdx);
    }

    public List<String> getList(String key) {
        return listMap.get(key);
    }

    public void put(ContextKey key, Object value) {
        stringMap.put(key.getValue(), value == null ? null : String.valueOf(value));
    }

    public void putList(ContextKey key, List<String> values) {
        listMap.put(key.getValue(), values);
    }

    /**
     * Adds the values and lists of other, replacing those under the same keys.
     */
    public void merge(Context other) {
        stringMap.putAll(other.stringMap);
        listMap.putAll(other.listMap);
    }

    @JsonIgnore
    public boolean isParallel() {
        return parallelIdx != TaskConstants.NO_PARALLEL_IDX;
    }
}
