/*
 * Settings that pair an automatic replace strategy type with an integer threshold and a long
 * duration; any of them may be null.
 */
package com.veldevel.ocp.core.model.arbitration;

import com.veldevel.ocp.core.constant.ob.arbitration.AutoReplaceStrategyType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class ReplaceStrategy {
    private AutoReplaceStrategyType strategyType;
    private Integer threshold;
    private Long duration;
}
