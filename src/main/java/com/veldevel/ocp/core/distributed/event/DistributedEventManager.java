/*
 * Connects local Spring events with other servers through a database. At construction it scans
 * three package roots for DistributedEvent subclasses, instantiates each to map its name to its
 * class, and hands that map, a JdbcTemplate and handleEvent to an EventUpdater. init then
 * schedules two periodic tasks, one calling receive and one calling waitReceive, and events the
 * updater delivers are republished locally through Spring. publishEvent stores an event through
 * the updater and returns a future that completes once waitFor on its id returns.
 */
package com.veldevel.ocp.core.distributed.event;

import com.google.common.collect.Sets;
import com.veldevel.ocp.common.scheduler.SchedulerName;
import com.veldevel.ocp.common.scheduler.UpdaterTask;
import com.veldevel.ocp.common.scheduler.UpdaterTaskScheduler;
import com.veldevel.ocp.core.util.ReflectionUtils;

import jakarta.annotation.PostConstruct;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.jdbc.core.JdbcTemplate;

@Slf4j
public class DistributedEventManager implements DistributedEventPublisher {

    private final String serverName;
    private final ApplicationEventPublisher applicationEventPublisher;
    private final EventUpdater updater;
    private final UpdaterTaskScheduler updateScheduler = UpdaterTaskScheduler.getInstance();
    private final int updateInSeconds;
    @Setter
    private int initialDelaySeconds = 5;

    public DistributedEventManager(DistributedEventManagerConfig config) {
        this.serverName = config.getServerName();
        this.applicationEventPublisher = config.getApplicationEventPublisher();
        Map<String, Class<? extends DistributedEvent>> eventClassMap = scanEvents();
        DistributedEventStatus.DistributedEventManagerScanEventClassMapDone.log(eventClassMap);
        this.updater = new EventUpdater(new JdbcTemplate(config.getDataSource()),
                config.getServerName(),
                eventClassMap,
                config.getExpireInSeconds(),
                this::handleEvent);
        this.updateInSeconds = config.getUpdateInSeconds();
    }

    /**
     * Each event class needs a no-argument constructor, since its name is read from a throwaway
     * instance; classes that fail to construct are logged and left out. If two classes report the
     * same name, the one put last wins.
     */
    private Map<String, Class<? extends DistributedEvent>> scanEvents() {
        Set<Class<? extends DistributedEvent>> eventClasses =
                ReflectionUtils.scanSubTypesOf(DistributedEvent.class, Sets.newHashSet(
                        "com.veldevel.ocp.core",
                        "com.veldevel.ocp.obops.event",
                        "com.veldevel.ocp.monitor.model.event"));
        DistributedEventStatus.DistributedEventManagerScanEventClasses.log(eventClasses);
        Map<String, Class<? extends DistributedEvent>> eventClassMap = new HashMap<>();
        for (Class<? extends DistributedEvent> eventClass : eventClasses) {
            try {
                DistributedEvent distributedEvent = eventClass.newInstance();
                String eventName = distributedEvent.getName();
                eventClassMap.put(eventName, eventClass);
            } catch (InstantiationException | IllegalAccessException e) {
                DistributedEventStatus.DistributedEventManagerConstructEventClassFailed.log(eventClass, e.getMessage());
            }
        }
        return eventClassMap;
    }

    @PostConstruct
    public void init() {
        DistributedEventStatus.DistributedEventManagerStarted.log(serverName);
        updateScheduler.addTask(SchedulerName.DISTRIBUTED_EVENT_RECEIVE, getReceiveTask());
        updateScheduler.addTask(SchedulerName.DISTRIBUTED_EVENT_WAIT, getWaitTask());
    }

    private UpdaterTask getReceiveTask() {
        // Each run catches and logs any exception, so none escapes the task body.
        return new UpdaterTask(String.format("distributed-event-receive-%s", serverName), () -> {
            try {
                updater.receive();
                DistributedEventStatus.DistributedEventReceiveUpdaterSuccess.log(serverName);
            } catch (Exception e) {
                DistributedEventStatus.DistributedEventReceiveUpdaterException.log(serverName, e.getMessage());
            }
        }, updateInSeconds, initialDelaySeconds, TimeUnit.SECONDS);
    }

    private UpdaterTask getWaitTask() {
        return new UpdaterTask(String.format("distributed-event-wait-%s", serverName), () -> {
            try {
                updater.waitReceive();
                DistributedEventStatus.DistributedEventReceiveUpdaterSuccess.log(serverName);
            } catch (Exception e) {
                DistributedEventStatus.DistributedEventReceiveUpdaterException.log(serverName, e.getMessage());
            }
        }, updateInSeconds, initialDelaySeconds, TimeUnit.SECONDS);
    }

    @Override
    public CompletableFuture<Void> publishEvent(DistributedEvent event) {
        // The event is stored on the caller's thread, so a failure there throws to the caller;
        // only the wait runs on the common fork-join pool.
        final long eventId = updater.createEvent(event);
        return CompletableFuture.runAsync(() -> updater.waitFor(eventId));
    }

    /**
     * Callback given to EventUpdater; delivered events go to local Spring listeners.
     */
    private void handleEvent(DistributedEvent event) {
        applicationEventPublisher.publishEvent(event);
    }
}
