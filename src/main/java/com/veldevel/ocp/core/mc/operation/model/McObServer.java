/*
 * Plain data holder for a server's host id, IP, port and SQL port, built via Lombok builder or
 * constructors.
 */
package com.veldevel.ocp.core.mc.operation.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class McObServer {
    private Long hostId;
    private String ip;
    private Integer port;
    private Integer sqlPort;
}
