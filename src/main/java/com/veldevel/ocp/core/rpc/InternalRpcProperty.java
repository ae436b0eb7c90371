package com.veldevel.ocp.core.rpc;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Identity that internal RPC calls between OCP servers run as, from ocp.internal-rpc.username.
 */
@Component
public class InternalRpcProperty {

    @Value("${ocp.internal-rpc.username}")
    private String username;

    public String readUsername() {
        return username;
    }
}
