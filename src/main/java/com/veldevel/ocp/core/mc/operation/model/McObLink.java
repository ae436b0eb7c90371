/*
 * Links an OB cluster to an obproxy cluster within an OCP cluster. All four fields take part in
 * equality.
 */
package com.veldevel.ocp.core.mc.operation.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class McObLink {
    private Long ocpClusterId;
    private Long obproxyClusterId;
    private String obClusterName;
    private Long obClusterId;

    /**
     * Joins the name and the id with a colon. For example, name "ob1" and id 5 give "ob1:5".
     */
    public String getObIdentifier() {
        return obClusterName + ":" + obClusterId;
    }

}
