package com.veldevel.ocp.core.distributed.server;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Identity of this running server in the distributed_server table.
 */
@Data
@AllArgsConstructor
public class LocalServer {
    private String id;
    private String name;
    private String buildVersion;
}
