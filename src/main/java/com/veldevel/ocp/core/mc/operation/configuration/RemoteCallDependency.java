/*
 * Groups the managers, repository, transaction template, lock manager and thread pool manager of
 * the remote call engine into one value made by its builder. Because @Data generates setters, a
 * field can be filled after building; the handler is set that way.
 */
package com.veldevel.ocp.core.mc.operation.configuration;

import com.veldevel.ocp.core.distributed.lock.LockManager;
import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.operation.handler.RemoteCallHandler;
import com.veldevel.ocp.core.metadb.repo.task.TaskInstanceOverviewRepository;
import com.veldevel.ocp.core.task.engine.manager.TaskInstanceManager;
import com.veldevel.ocp.core.thread.ThreadPoolManager;

import lombok.Builder;
import lombok.Data;

import org.springframework.transaction.support.TransactionTemplate;

/**
 * The beans the remote call engine works with; the handler is set by the engine when it starts.
 */
@Data
@Builder
public class RemoteCallDependency {

    private OcpClusterManager ocpClusterManager;

    private TaskInstanceManager taskInstanceManager;

    private TaskInstanceOverviewRepository taskInstanceOverviewRepository;

    private TransactionTemplate transactionTemplate;

    private LockManager lockManager;

    private ThreadPoolManager threadPoolManager;

    /**
     * Null until it is set after building, so a reader that comes before that sees null.
     */
    private RemoteCallHandler remoteCallHandler;
}
