/*
 * Pairs an enabled flag with a list of UserInfo entries.
 */
package com.veldevel.ocp.core.model.credential;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class MetricOnlyConfig {

    /**
     * Because this is a primitive, it reads false when not set.
     */
    private boolean enabled;

    private List<UserInfo> userInfos;
}
