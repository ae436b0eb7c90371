package com.veldevel.ocp.core.distributed.server;

import java.util.function.BiConsumer;

import javax.sql.DataSource;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.context.ApplicationEventPublisher;

/**
 * Settings for the database-backed manager constructor: the heartbeat period and expiry window in
 * seconds, the data source for the server table, and the callback that receives each purged server
 * together with the local one.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DistributedServerManagerConfig {
    private LocalServer localServer;

    private ApplicationEventPublisher applicationEventPublisher;

    private DataSource dataSource;

    private int updateInSeconds;

    private int expireInSeconds;

    private BiConsumer<DistributedServer, DistributedServer> onServerDeleted;
}
