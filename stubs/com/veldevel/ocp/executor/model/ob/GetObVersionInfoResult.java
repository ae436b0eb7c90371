// Stand-in for the command executor's observer version result (version and version banner text).
package com.veldevel.ocp.executor.model.ob;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetObVersionInfoResult {
    private String obVersion;
    private String obVersionInfo;
}
