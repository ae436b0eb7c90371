/*
 * Each constant pairs an SLF4J level with a message pattern. log sends the arguments through the
 * class logger at that level, filling the pattern's {} placeholders in order.
 */
package com.veldevel.ocp.core.distributed.event;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.event.Level;

/**
 * Log entries of the distributed event runtime; each holds its level and message pattern.
 */
@Slf4j
enum DistributedEventStatus {
    /**
     * Callers pass arguments in placeholder order. For example, DistributedEventCreated is called
     * with the event and then its id.
     */
    DistributedEventManagerScanEventClasses(Level.INFO, "Scanned distributed event classes: {}"),
    DistributedEventManagerScanEventClassMapDone(Level.INFO, "Distributed event class map: {}"),
    DistributedEventManagerConstructEventClassFailed(Level.WARN, "Cannot construct event class {}: {}"),
    DistributedEventManagerStarted(Level.INFO, "DistributedEventManager started on {}"),
    DistributedEventReceiveUpdaterSuccess(Level.DEBUG, "Distributed event update done on {}"),
    DistributedEventReceiveUpdaterException(Level.WARN, "Distributed event update failed on {}: {}"),
    DistributedEventCreated(Level.INFO, "Distributed event {} stored with id {}"),
    DistributedEventReceived(Level.INFO, "Distributed event {} received on {}: {}"),
    DistributedEventUnknown(Level.WARN, "Distributed event {} named {} has no event class on {}"),
    DistributedEventHandleFailed(Level.WARN, "Distributed event {} failed on {}: {}");

    private final Level level;
    private final String pattern;

    DistributedEventStatus(Level level, String pattern) {
        this.level = level;
        this.pattern = pattern;
    }

    void log(Object... args) {
        // atLevel picks the level at runtime, so DEBUG entries such as
        // DistributedEventReceiveUpdaterSuccess are dropped unless debug logging is on.
        log.atLevel(level).log(pattern, args);
    }
}
