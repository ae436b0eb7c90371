/*
 * Value record for one cluster, with its root server data kept as a raw JSON string; equality uses
 * only obClusterId and name, ignoring id and groupName.
 */
package com.veldevel.ocp.core.configurl.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(of = {"obClusterId", "name"})
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObClusterInfo {
    private Long id;
    private String name;
    private Long obClusterId;
    private String rootserverJson;
    private String groupName;
}
