/*
 * Creates one DefaultServiceUpdater per configured service name, all sharing one JdbcTemplate and
 * this server's id. After construction, init registers one periodic task per service with the
 * shared UpdaterTaskScheduler, and each task calls update on its updater. Names are upper-cased
 * once in the constructor, so getLocalService and getLeader find a service only by its upper-case
 * name. close gives up this server's rows for every service.
 */
package com.veldevel.ocp.core.distributed.service;

import com.veldevel.ocp.common.scheduler.SchedulerName;
import com.veldevel.ocp.common.scheduler.UpdaterTask;
import com.veldevel.ocp.common.scheduler.UpdaterTaskScheduler;

import jakarta.annotation.PostConstruct;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.Assert;

@Slf4j
public class DistributedServiceManager {
    private final String serverId;
    private final Set<String> services;
    private final UpdaterTaskScheduler scheduler = UpdaterTaskScheduler.getInstance();
    private final Map<String, ServiceUpdater> updaters = new ConcurrentHashMap<>();
    /**
     * Keys are stored upper-cased to match the names in services.
     */
    private final Map<String, Integer> updateValueMap = new ConcurrentHashMap<>();
    private int defaultUpdateInterval = 5;
    /**
     * Read only when init builds the tasks, so setInitialDelay must be called before init to take
     * effect.
     */
    private int initialDelay = 5;

    /**
     * Init DistributedServiceManager
     *
     * @param dataSource       JDBC datasource
     * @param serverId         ServerId
     * @param updateValueMap   update interval for each service
     * @param expireValueMap   expire time for each service
     */
    public DistributedServiceManager(DataSource dataSource, String serverId,
                                     Map<String, Integer> updateValueMap,
                                     Map<String, Integer> expireValueMap) {

        Assert.notEmpty(updateValueMap, "ocp.distributed.service.update.seconds can not be empty");
        Assert.notEmpty(expireValueMap, "ocp.distributed.service.expire.seconds can not be empty");
        // The key sets are compared before upper-casing, so "orders" and "ORDERS" count as
        // different keys here.
        Assert.isTrue(updateValueMap.keySet().equals(expireValueMap.keySet()),
                "The keys of update.seconds should match that of expire.seconds");

        this.serverId = serverId;
        // Keys that differ only in case, such as "a" and "A", collapse into one service name.
        services = updateValueMap.keySet().stream().map(String::toUpperCase).collect(Collectors.toSet());
        updateValueMap.forEach((key, value) -> this.updateValueMap.put(key.toUpperCase(), value));

        // When two expire keys collapse to the same upper-case name, the merge function keeps the
        // first value seen.
        createServiceUpdater(new JdbcTemplate(dataSource), serverId, expireValueMap.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey().toUpperCase(), Map.Entry::getValue, (a, b) -> a)));
    }

    private void createServiceUpdater(JdbcTemplate template, String serverId, Map<String, Integer> expireValueMap) {
        for (String name : services) {
            // The expiry is unboxed to int, so every service name needs a value in the expire map.
            updaters.computeIfAbsent(name, key -> new DefaultServiceUpdater(template, name, serverId,
                    expireValueMap.get(name)));
        }
    }

    public void setInitialDelay(int delayInSeconds) {
        this.initialDelay = delayInSeconds;
    }

    @PostConstruct
    public void init() {
        log.info("DistributedService updater scheduler started on {}", serverId);
        scheduler.addTaskList(SchedulerName.DISTRIBUTED_SERVICE_UPDATE, getUpdaterTaskList());
    }

    private List<UpdaterTask> getUpdaterTaskList() {
        // A service configured as "orders" yields the task name "DistributedService-ORDERS".
        return services.stream().map(name -> new UpdaterTask(
                        "DistributedService-" + name,
                        () -> {
                            try {
                                log.debug("DistributedService {} updating status on {}", name, serverId);
                                // If update throws, this server no longer counts itself leader
                                // until a later run succeeds.
                                updaters.get(name).update();
                            } catch (Exception e) {
                                // Only the exception message is logged, not the stack trace.
                                log.warn("Unexpected exception {}", e.getMessage());
                                updaters.get(name).setLeader(false);
                            }
                        },
                        getUpdateInSeconds(name, defaultUpdateInterval),
                        initialDelay,
                        TimeUnit.SECONDS))
                .collect(Collectors.toList());
    }

    /**
     * Falls back to the default interval when the map holds no value for the name.
     */
    private int getUpdateInSeconds(String name, int defaultValue) {
        Integer updateInSeconds = updateValueMap.get(name);
        return updateInSeconds != null ? updateInSeconds : defaultValue;
    }

    public DistributedService getLocalService(String name) {
        // The lookup is case-sensitive: asking for "orders" returns null, because only "ORDERS" is
        // stored.
        if (!services.contains(name)) {
            return null;
        }
        return updaters.get(name).getService();
    }

    public String getLeader(String name) {
        if (!services.contains(name)) {
            return null;
        }
        return updaters.get(name).getLeader();
    }

    /**
     * Returns the local state of every configured service, including those where this server is
     * not leader.
     */
    public List<DistributedService> getActiveServices() {
        return updaters.values().stream()
                .map(ServiceUpdater::getService)
                .collect(Collectors.toList());
    }

    /**
     * Deletes this server's row for each service, which gives up any leadership it holds.
     */
    public void close() {
        updaters.values().forEach(ServiceUpdater::close);
    }
}
