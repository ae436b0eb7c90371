package com.veldevel.ocp.core.metadb.repo.monitor;

/**
 * Whether a metric expression is written out or built from a template.
 */
public enum MetricItemExprMode {
    SIMPLE,
    TEMPLATE
}
