/*
 * Observation defines a typed status observation that carries arbitrary content and analyzes
 * itself into message keys and arguments that explain a reason and suggest an action.
 */
package com.veldevel.ocp.core.operation.status;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

public interface Observation {

    String getType();

    Object getContent();

    ObservationAnalysis analyze();

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    class ObservationAnalysis {
        String reasonKey;
        Object[] reasonArgs;
        String actionKey;
        Object[] actionArgs;
    }
}
