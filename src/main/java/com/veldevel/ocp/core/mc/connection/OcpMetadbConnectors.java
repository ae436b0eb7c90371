/*
 * Static entry point that returns a working connector for given connect properties, reusing one
 * from the shared holder or creating and initializing a new one. Creation is serialized per
 * properties and runs init on a small thread pool under a configurable timeout. Each attempt's
 * outcome is remembered for 30 seconds so repeated requests after a failure fail fast, and the
 * remaining methods pass configuration and maintenance calls through to the holder.
 */
package com.veldevel.ocp.core.mc.connection;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.veldevel.ocp.common.concurrency.ExecutorUtils;
import com.veldevel.ocp.common.concurrency.NamedThreadFactory;
import com.veldevel.ocp.core.mc.exception.OcpMetadbConnectorInitFailedException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.Validate;

@Slf4j
public final class OcpMetadbConnectors {

    public static final String INIT_EXECUTOR_NAME = "mc-connector-init";

    /**
     * Upper bound in milliseconds on how long a caller waits for init; five seconds by default.
     */
    private static long initTimeoutMillis = 5000L;

    private static OcpMetadbConnectorHolder holder = new OcpMetadbConnectorHolder();

    /**
     * Outcome of each recent creation attempt, kept 30 seconds after it is written; only false
     * entries change behaviour.
     */
    private static final Cache<OcpMetadbConnectProperties, Boolean> connectableCache = Caffeine.newBuilder()
            .expireAfterWrite(30, TimeUnit.SECONDS)
            .maximumSize(100)
            .build();

    @Getter
    private static ThreadPoolExecutor initExecutor = new ThreadPoolExecutor(
            3, 3, 10, TimeUnit.MINUTES, new ArrayBlockingQueue<>(1000),
            new NamedThreadFactory(INIT_EXECUTOR_NAME, true),
            new ThreadPoolExecutor.CallerRunsPolicy());

    private OcpMetadbConnectors() {
    }

    public static OcpMetadbConnector getOcpMetadbConnector(OcpMetadbConnectProperties connectProperties) {
        Validate.notNull(connectProperties, "[ocp metadb] the input connectProperties is null.");

        // Lock-free fast path for the common case of a cached, usable connector.
        OcpMetadbConnector ocpMetadbConnector = holder.getOcpMetadbConnector(connectProperties);
        if (ocpMetadbConnector != null) {
            return ocpMetadbConnector;
        }

        synchronized (Mutex.get(connectProperties)) {
            // Rechecks under the lock so a connector another thread created meanwhile is reused;
            // creating a second one would make the holder's put fail as a replacement.
            ocpMetadbConnector = holder.getOcpMetadbConnector(connectProperties);
            if (ocpMetadbConnector != null) {
                return ocpMetadbConnector;
            }

            ocpMetadbConnector = createOcpMetadbConnector(connectProperties);
            holder.put(ocpMetadbConnector);
            return ocpMetadbConnector;
        }
    }

    public static void clearAll() {
        holder.clearAll();
    }

    public static void cleanUp() {
        holder.cleanUp();
    }

    public static void setHolderCapacity(long capacity) {
        holder.setCapacity(capacity);
        log.info("[ocp metadb] set cacheSize={}", capacity);
    }

    public static long getHolderCapacity() {
        return holder.getCapacity();
    }

    public static void setMaxIdleSeconds(long seconds) {
        holder.setMaxIdleSeconds(seconds);
        log.info("[ocp metadb] set maxIdleSeconds={}", seconds);
    }

    public static long getMaxIdleSeconds() {
        return holder.getMaxIdleSeconds();
    }

    public static void setInitTimeoutMillis(long timeoutMillis) {
        initTimeoutMillis = timeoutMillis;
        log.info("[ocp metadb] set initTimeoutMillis={}", timeoutMillis);
    }

    public static long getInitTimeoutMillis() {
        return initTimeoutMillis;
    }

    public static void stop() {
        if (initExecutor != null) {
            ExecutorUtils.shutdown(initExecutor, 5);
        }
    }

    private static OcpMetadbConnector createOcpMetadbConnector(OcpMetadbConnectProperties connectProperties) {

        // fail fast when a recent connect attempt with the same properties failed
        Boolean connectableInCache = connectableCache.getIfPresent(connectProperties);
        // Example: an init that times out after 5000 ms stores false, so any call with equal
        // properties in the next 30 seconds throws here without a new attempt, and the exception
        // carries no cause.
        if (connectableInCache != null && connectableInCache == false) {
            throw new OcpMetadbConnectorInitFailedException("Can't not connect from cache", null);
        }

        OcpMetadbConnector ocpMetadbConnector = new OcpMetadbConnector(connectProperties);
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
            ocpMetadbConnector.init();
            return true;
        });
        initExecutor.execute(futureTask);

        boolean connectable = false;
        try {
            // Waits at most initTimeoutMillis; an exception thrown by init arrives wrapped in
            // ExecutionException.
            futureTask.get(initTimeoutMillis, TimeUnit.MILLISECONDS);
            log.info("[ocp metadb] create new ocp metadb connector success");
            connectable = true;
            return ocpMetadbConnector;

        } catch (ExecutionException e) {
            futureTask.cancel(true);
            String message = String.format("[ocp metadb] init ocp metadb connector failed, connectProperties=%s, " +
                    "cause:%s", connectProperties, e.getMessage());
            log.error(message);
            throw new OcpMetadbConnectorInitFailedException(message, e);

        } catch (InterruptedException | TimeoutException e) {
            // cancel(true) interrupts the init thread if it is still running, and the partly
            // initialized connector is closed before the failure is thrown.
            futureTask.cancel(true);
            ocpMetadbConnector.close();

            String message = String.format("[ocp metadb] init ocp metadb connector timeout, connectProperties=%s, " +
                    "initTimeoutMillis=%d", connectProperties, initTimeoutMillis);
            log.error(message);
            throw new OcpMetadbConnectorInitFailedException(message, e);

        } finally {
            // Runs for every outcome of the try, so success stores true and both failure paths
            // store false.
            connectableCache.put(connectProperties, connectable);
        }
    }

}
