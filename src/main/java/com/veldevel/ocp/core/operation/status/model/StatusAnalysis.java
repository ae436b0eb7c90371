package com.veldevel.ocp.core.operation.status.model;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Why an object is in its current status: the transition's start time, reason and suggested action.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StatusAnalysis {

    private OffsetDateTime startTime;

    private String reasonType;

    private String reason;

    private String action;

    private String diagnosisType;

    private Object diagnosisContent;
}
