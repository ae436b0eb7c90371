/*
 * Feedback on one answer: its feedback type and a dislike reason, stored as JSON through
 * QaFeedbackConverter.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import com.veldevel.ocp.core.constant.ai.QaDislikeReason;
import com.veldevel.ocp.core.constant.ai.QaFeedbackType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class QaFeedback {

    private QaFeedbackType type;
    private QaDislikeReason dislikeReason;

}
