/*
 * Publishes a distributed event; the returned future signals when the implementation's wait
 * finishes.
 */
package com.veldevel.ocp.core.distributed.event;

import java.util.concurrent.CompletableFuture;

public interface DistributedEventPublisher {

    CompletableFuture<Void> publishEvent(DistributedEvent event);

}
