package com.veldevel.ocp.core.task.engine.coordinator;

import java.time.Instant;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxyUtil;
import ch.qos.logback.core.AppenderBase;

import org.slf4j.LoggerFactory;

/**
 * Appender on the root logger that keeps what a thread logs between begin and end, so the lines a
 * subtask logs while it runs can be stored as its log.
 */
class SubtaskLogCollector extends AppenderBase<ILoggingEvent> {

    private static final String NAME = "subtask-log-collector";
    private static final ThreadLocal<StringBuilder> BUFFER = new ThreadLocal<>();

    static void install() {
        Logger root = (Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
        if (root.getAppender(NAME) == null) {
            SubtaskLogCollector collector = new SubtaskLogCollector();
            collector.setName(NAME);
            collector.setContext(root.getLoggerContext());
            collector.start();
            root.addAppender(collector);
        }
    }

    static void begin() {
        BUFFER.set(new StringBuilder());
    }

    static String end() {
        StringBuilder buffer = BUFFER.get();
        BUFFER.remove();
        return buffer == null ? "" : buffer.toString();
    }

    @Override
    protected void append(ILoggingEvent event) {
        StringBuilder buffer = BUFFER.get();
        if (buffer == null) {
            return;
        }
        buffer.append(Instant.ofEpochMilli(event.getTimeStamp())).append(' ').append(event.getLevel()).append(' ')
                .append(event.getFormattedMessage()).append('\n');
        if (event.getThrowableProxy() != null) {
            buffer.append(ThrowableProxyUtil.asString(event.getThrowableProxy())).append('\n');
        }
    }
}
