package com.veldevel.ocp.core.mc.operation.configuration;

import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;

import lombok.Builder;
import lombok.Data;

/**
 * Settings of the remote call engine: the leader's metadb, where the calls are kept, and the
 * size of the executor that runs call instances (its core size also caps the records one poll
 * takes).
 */
@Data
@Builder
public class RemoteCallConfig {

    private OcpMetadbConnectProperties leaderConnectProperties;

    @Builder.Default
    private int remoteCallExecutorCorePoolSize = 4;

    @Builder.Default
    private int remoteCallExecutorMaxPoolSize = 8;
}
