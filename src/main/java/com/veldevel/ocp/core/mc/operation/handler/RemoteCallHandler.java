package com.veldevel.ocp.core.mc.operation.handler;

/**
 * Control-plane methods act on remote calls. Compute-plane methods act on the instances created
 * for those calls.
 */
public interface RemoteCallHandler {

    // control plane handle remote call
    void receiveAndStartRemoteCall();

    void receiveAndRetryRemoteCall();

    void receiveAndRollbackRemoteCall();

    void receiveAndSkipRemoteCall();

    void updateRunningRemoteCall();

    // compute plane handle remote call instance
    void startRemoteCallInstance();

    void updateRunningRemoteCallInstance();

}
