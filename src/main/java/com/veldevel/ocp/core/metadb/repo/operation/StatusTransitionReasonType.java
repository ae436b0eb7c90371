package com.veldevel.ocp.core.metadb.repo.operation;

/**
 * What a status transition was explained by: a caught exception or an observation.
 */
public enum StatusTransitionReasonType {
    EXCEPTION,
    OBSERVATION
}
