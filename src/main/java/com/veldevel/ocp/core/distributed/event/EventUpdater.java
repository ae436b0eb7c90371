/*
 * Sending works as follows: createEvent stores the event and registers a latch in waiting, and
 * waitFor then blocks on that latch. Receiving works as follows: receive purges expired rows,
 * lists the events this server has not yet received, records a receipt for each, builds the event
 * from its class and payload, and passes it to the handler. waitReceive is the only code that
 * counts latches down, so a waitFor ends before the timeout only if waitReceive runs while the
 * wait is pending. The waiting map is the state shared between these calls, and a
 * ConcurrentHashMap holds it because the calls may run on different threads.
 */
package com.veldevel.ocp.core.distributed.event;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * Shares events through the distributed_event table. Every server, the sender included, receives
 * each event once and records that in distributed_event_receive; the sender's wait ends when every
 * server in distributed_server has received the event, or when the event expires.
 */
class EventUpdater {

    /**
     * create_time comes from the database clock, so every age comparison below uses one clock for
     * all servers.
     */
    private static final String insertEventSql =
            "INSERT INTO distributed_event (name, payload, server_name, create_time)"
                    + " VALUES (?, ?, ?, CURRENT_TIMESTAMP)";

    /**
     * An event is listed while it is no older than expireInSeconds and has no receipt row for this
     * server. Rows come back in id order.
     */
    private static final String listNewEventSql = "SELECT id, name, payload FROM distributed_event e"
            + " WHERE TIMESTAMPADD(SECOND, ?, e.create_time) >= CURRENT_TIMESTAMP AND NOT EXISTS"
            + " (SELECT 1 FROM distributed_event_receive r WHERE r.event_id = e.id AND r.server_name = ?)"
            + " ORDER BY id";

    private static final String insertReceiveSql =
            "INSERT INTO distributed_event_receive (event_id, server_name, create_time)"
                    + " VALUES (?, ?, CURRENT_TIMESTAMP)";

    /**
     * The query counts registered servers that have no receipt for the event. A result of zero
     * means all have received it, and that includes the sender, which receives its own events.
     */
    private static final String countNotReceivedSql = "SELECT COUNT(1) FROM distributed_server s"
            + " WHERE NOT EXISTS (SELECT 1 FROM distributed_event_receive r"
            + " WHERE r.event_id = ? AND r.server_name = s.name)";

    /**
     * With 60 seconds, an event 61 seconds old is deleted, while one exactly 60 seconds old is
     * kept because the comparison is strict.
     */
    private static final String deleteExpiredEventSql =
            "DELETE FROM distributed_event WHERE TIMESTAMPADD(SECOND, ?, create_time) < CURRENT_TIMESTAMP";

    private static final String deleteExpiredReceiveSql =
            "DELETE FROM distributed_event_receive WHERE TIMESTAMPADD(SECOND, ?, create_time) < CURRENT_TIMESTAMP";

    private final JdbcTemplate template;
    private final String serverName;
    private final Map<String, Class<? extends DistributedEvent>> eventClassMap;
    private final int expireInSeconds;
    /**
     * The handler is called once for each event decoded in receive. Any exception it throws is
     * caught and logged for that event only.
     */
    private final Consumer<DistributedEvent> handler;

    /**
     * Events this server sent and still waits for, by id.
     */
    private final Map<Long, CountDownLatch> waiting = new ConcurrentHashMap<>();

    EventUpdater(JdbcTemplate template, String serverName,
            Map<String, Class<? extends DistributedEvent>> eventClassMap, int expireInSeconds,
            Consumer<DistributedEvent> handler) {
        this.template = template;
        this.serverName = serverName;
        this.eventClassMap = eventClassMap;
        this.expireInSeconds = expireInSeconds;
        this.handler = handler;
    }

    long createEvent(DistributedEvent event) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        template.update(con -> {
            PreparedStatement ps = con.prepareStatement(insertEventSql, Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, event.getName());
            ps.setString(2, event.toPayload());
            ps.setString(3, serverName);
            return ps;
        }, keyHolder);
        // The id generated by the database becomes the key that the receipts and the waiting latch
        // refer to.
        long eventId = keyHolder.getKey().longValue();
        // The latch count is one, so a single countDown from waitReceive ends the sender's wait.
        waiting.put(eventId, new CountDownLatch(1));
        DistributedEventStatus.DistributedEventCreated.log(event, eventId);
        return eventId;
    }

    /**
     * Blocks until every registered server has received the event, at most expireInSeconds.
     */
    void waitFor(long eventId) {
        CountDownLatch latch = waiting.get(eventId);
        // An unknown id, or one whose wait has already ended, returns at once because its latch
        // has been removed.
        if (latch == null) {
            return;
        }
        try {
            // The boolean result is ignored, so a timeout and a complete receipt both simply
            // return.
            latch.await(expireInSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        } finally {
            // The latch is removed in every case, which stops waitReceive from polling this id any
            // longer.
            waiting.remove(eventId);
        }
    }

    /**
     * Hands each event not yet received here to the handler, oldest first. The receipt is stored
     * before the handler runs, so a failing listener does not get the event again.
     */
    void receive() {
        // The expired rows are purged before listing, on every call by every server. Several
        // servers deleting the same rows only repeat a no-op.
        template.update(deleteExpiredEventSql, expireInSeconds);
        template.update(deleteExpiredReceiveSql, expireInSeconds);
        List<Map<String, Object>> rows = template.queryForList(listNewEventSql, expireInSeconds, serverName);
        for (Map<String, Object> row : rows) {
            long eventId = ((Number) row.get("id")).longValue();
            String name = (String) row.get("name");
            // The receipt is written before the class lookup, so an event with an unknown name is
            // also marked received and is not listed again.
            template.update(insertReceiveSql, eventId, serverName);
            Class<? extends DistributedEvent> eventClass = eventClassMap.get(name);
            if (eventClass == null) {
                DistributedEventStatus.DistributedEventUnknown.log(eventId, name, serverName);
                continue;
            }
            try {
                // The event class needs a no-argument constructor. Reflection failures fall into
                // the same catch as payload and handler failures.
                DistributedEvent event = eventClass.getDeclaredConstructor().newInstance();
                event.readPayload((String) row.get("payload"));
                DistributedEventStatus.DistributedEventReceived.log(eventId, serverName, event);
                handler.accept(event);
            } catch (Exception e) {
                DistributedEventStatus.DistributedEventHandleFailed.log(eventId, serverName, e.getMessage());
            }
        }
    }

    /**
     * Releases the waits of events that every registered server has received.
     */
    void waitReceive() {
        for (Map.Entry<Long, CountDownLatch> e : waiting.entrySet()) {
            // This runs one count query for each pending event on every call.
            Integer notReceived = template.queryForObject(countNotReceivedSql, Integer.class, e.getKey());
            // A null result is treated as not yet received.
            if (notReceived != null && notReceived == 0) {
                e.getValue().countDown();
            }
        }
    }
}
