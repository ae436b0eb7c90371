// Stand-in for the OB SDK observer address (host and SQL port).
package com.veldevel.ocp.obsdk.connector;

import com.veldevel.ocp.common.util.IPUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObServerAddr {
    private String address;
    private Integer port;

    /** "host:port", the form IPUtils.splitAddress reads back. */
    public String toAccessPoint() {
        return IPUtils.serverName(address, port);
    }
}
