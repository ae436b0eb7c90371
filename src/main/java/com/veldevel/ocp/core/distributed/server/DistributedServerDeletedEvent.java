package com.veldevel.ocp.core.distributed.server;

import lombok.Getter;

import org.springframework.context.ApplicationEvent;

/**
 * Spring application event announcing a removed server, which serves as both the event source and
 * the deletedServer value.
 */
public class DistributedServerDeletedEvent extends ApplicationEvent {
    @Getter
    private final DistributedServer deletedServer;

    public DistributedServerDeletedEvent(DistributedServer deletedServer) {
        super(deletedServer);
        this.deletedServer = deletedServer;
    }

}
