/*
 * Starts, stops and restarts the remote call module on the leader cluster's metadb. startup wires
 * a RemoteCallManager over a leader template into a RemoteCallHandlerImpl and stores that handler
 * in the shared dependency. It then builds and starts the call coordinator and the call-instance
 * coordinator. The started flag guards the lifecycle: startup proceeds only when it flips false to
 * true, and close only when it flips true to false. restart swaps in a new config, then runs close
 * and startup in that order.
 */
package com.veldevel.ocp.core.mc.operation;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.operation.configuration.RemoteCallConfig;
import com.veldevel.ocp.core.mc.operation.configuration.RemoteCallDependency;
import com.veldevel.ocp.core.mc.operation.coordinator.AbstractCoordinator;
import com.veldevel.ocp.core.mc.operation.coordinator.RemoteCallCoordinator;
import com.veldevel.ocp.core.mc.operation.coordinator.RemoteCallInstanceCoordinator;
import com.veldevel.ocp.core.mc.operation.handler.RemoteCallHandler;
import com.veldevel.ocp.core.mc.operation.handler.RemoteCallHandlerImpl;
import com.veldevel.ocp.core.mc.operation.manager.RemoteCallManager;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 1.本类作为<b>联邦的异步RPC模块的启停引擎</b>, 是本模块使用的入口;<br>
 * 2.当服务配置被动态变更时, 使用本类restart()方法来重置模块属性.
 **/
@Slf4j
public class RemoteCallEngine implements Closeable {

    /**
     * Set before any component is built and cleared again if startup fails, so a concurrent second
     * startup is turned away instead of building a second set of coordinators.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * <br>1.必须项:必须注入
     * <br>2.如果注入值异常,直接启动引擎失败
     */
    private RemoteCallConfig config;

    /**
     * <br>1.必须项:必须注入
     * <br>2.如果注入值异常,直接启动引擎失败
     */
    private final RemoteCallDependency dependency;

    /**
     * <br> 1.远程调用协调器
     */
    private RemoteCallCoordinator remoteCallCoordinator;

    /**
     * <br> 2.远程调用实例的协调器
     */
    private RemoteCallInstanceCoordinator remoteCallInstanceCoordinator;

    /**
     * <br> 3.远程调用执行器
     */
    private RemoteCallHandler remoteCallHandler;

    /**
     * 构造函数
     *
     * @param config     RemoteCallConfig
     * @param dependency RemoteCallDependency
     */
    public RemoteCallEngine(RemoteCallConfig config, RemoteCallDependency dependency) {
        log.info("Init RemoteCallEngine! leader ocp meta info :{}", config.getLeaderConnectProperties());
        this.config = config;
        this.dependency = dependency;
    }

    /**
     * Returns null for an engine built with dependency only, until restart supplies a config.
     */
    public OcpMetadbConnectProperties getLeaderConnectProperties() {
        return config == null ? null : config.getLeaderConnectProperties();
    }


    /**
     * 构造函数
     *
     * @param dependency RemoteCallDependency
     */
    public RemoteCallEngine(RemoteCallDependency dependency) {
        // Leaves config null, so startup fails its config requirement until restart has provided
        // one.
        log.info("Init RemoteCallEngine only with dependency");
        this.dependency = dependency;
    }

    public boolean isStarted() {
        return started.get();
    }

    /**
     * 启动.
     */
    public final void startup() {
        log.info("Startup RemoteCallEngine");
        // Both requirements run before the started flag is touched, so a missing config or
        // dependency throws and leaves the engine stopped.
        ExceptionUtils.require(ObjectUtils.isNotEmpty(config), ErrorCodes.MC_OPERATION_REQUIRE_REMOTE_CALL_CONFIG);
        ExceptionUtils.require(ObjectUtils.isNotEmpty(dependency),
                ErrorCodes.MC_OPERATION_REQUIRE_REMOTE_CALL_DEPENDENCY);
        // A second call while running only logs an error and returns without throwing.
        if (!started.compareAndSet(false, true)) {
            log.error("RemoteCallEngine is not stopped, so start failed! please stop it first");
            return;
        }
        try {
            RemoteCallManager remoteCallManager = new RemoteCallManager(
                    new OcpMetadbConnectTemplate(config.getLeaderConnectProperties()));

            remoteCallHandler = new RemoteCallHandlerImpl(remoteCallManager,
                    dependency.getOcpClusterManager(), dependency.getTaskInstanceManager(),
                    dependency.getTaskInstanceOverviewRepository(), dependency.getTransactionTemplate(),
                    config.getRemoteCallExecutorCorePoolSize());

            // 将remoteCallHandler设置到dependency内
            dependency.setRemoteCallHandler(remoteCallHandler);

            // The coordinators are created after the handler has been stored in dependency, which
            // they both receive.
            remoteCallCoordinator = new RemoteCallCoordinator(config, dependency);
            remoteCallInstanceCoordinator = new RemoteCallInstanceCoordinator(config, dependency);

            remoteCallCoordinator.startup();
            remoteCallInstanceCoordinator.startup();
            log.info("RemoteCallEngine has been successfully started!");
        } catch (Exception e) {
            log.error("RemoteCallEngine failed to start!", e);
            // Any exception after the flag flip is logged, not thrown. Coordinators already built
            // are closed and isStarted goes back to false, so callers must check isStarted to
            // learn the outcome.
            closeCoordinatorsQuietly();
            // 设置状态
            started.compareAndSet(true, false);
        }
    }

    private void closeCoordinatorsQuietly() {
        // Each coordinator is closed in its own try, so a failure closing the first still lets the
        // second close; null entries are coordinators not yet built and are skipped.
        for (AbstractCoordinator coordinator : new AbstractCoordinator[] {remoteCallCoordinator,
                remoteCallInstanceCoordinator}) {
            try {
                if (coordinator != null) {
                    coordinator.close();
                }
            } catch (Exception ex) {
                log.warn("Failed to close {}", coordinator.getClass().getSimpleName(), ex);
            }
        }
        remoteCallCoordinator = null;
        remoteCallInstanceCoordinator = null;
    }

    /**
     * 重启.
     *
     * @throws IOException IOException
     */
    public final void restart(OcpMetadbConnectProperties leaderConnectProperties) throws IOException {
        ExceptionUtils.require(ObjectUtils.isNotEmpty(leaderConnectProperties),
                ErrorCodes.MC_OPERATION_REQUIRE_REMOTE_CALL_CONFIG);
        // The new config is built from the leader properties alone, so other values of the
        // previous config are not carried over.
        this.config = RemoteCallConfig.builder()
                .leaderConnectProperties(leaderConnectProperties)
                .build();
        log.debug("restart RemoteCallEngine, config={}, dependency={}", config, dependency);
        // Closing first resets the flag, so the following startup is not refused as a double
        // start.
        close();
        startup();
    }

    /**
     * 关闭.
     *
     * @throws IOException IOException
     */
    @Override
    public void close() throws IOException {
        if (started.get()) {
            // Losing this race means another thread is already closing, so this call returns
            // without touching the coordinators.
            if (!started.compareAndSet(true, false)) {
                log.info("RemoteCallEngine has been successfully stopped by other!");
                return;
            }

            // Order mirrors startup; the fields are nulled so a later startup builds fresh
            // coordinators.
            remoteCallCoordinator.close();
            remoteCallCoordinator = null;

            remoteCallInstanceCoordinator.close();
            remoteCallInstanceCoordinator = null;

            log.info("RemoteCallEngine has been successfully stopped!");
        } else {
            log.info("RemoteCallEngine is not started! so no need to close!");
        }
    }
}
