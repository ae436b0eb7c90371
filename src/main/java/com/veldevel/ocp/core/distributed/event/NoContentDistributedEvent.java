/*
 * Base for payload-free distributed events: serialising yields null, and reading ignores any
 * payload.
 */
package com.veldevel.ocp.core.distributed.event;

public abstract class NoContentDistributedEvent extends DistributedEvent {

    @Override
    public final String toPayload() {
        return null;
    }

    @Override
    public final void readPayload(final String payload) {
    }
}
