package com.veldevel.ocp.core.model.alarm;

/**
 * How the keywords of a log alarm combine: all of them must match, or any one.
 */
public enum LogKeywordRelation {
    AND,
    OR
}
