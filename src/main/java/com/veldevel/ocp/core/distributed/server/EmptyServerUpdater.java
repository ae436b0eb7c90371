/*
 * Serves a single server with no database: nothing is written or timed, so the local server keeps
 * null times, and the active list holds only that server.
 */
package com.veldevel.ocp.core.distributed.server;

import java.util.Collections;
import java.util.List;

public class EmptyServerUpdater extends ServerUpdater {

    EmptyServerUpdater(LocalServer localServer, int expireInSeconds) {
        super(localServer, expireInSeconds);
    }

    @Override
    void init(String authHash) {
    }

    @Override
    public void update() {
    }

    @Override
    public void close() {
    }

    @Override
    public List<DistributedServer> getActiveServers() {
        return Collections.singletonList(server);
    }

}
