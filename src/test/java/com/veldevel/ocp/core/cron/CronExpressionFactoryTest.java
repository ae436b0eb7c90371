/*
 * Runs without Spring. It builds expressions for several schedule types and asks each for its next
 * run after a fixed last run at 10:07 UTC, with optional start and end bounds.
 */
package com.veldevel.ocp.core.cron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldevel.ocp.core.exception.IllegalArgumentException;
import com.veldevel.ocp.core.task.engine.constants.ScheduleType;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.jupiter.api.Test;

/**
 * Cron expressions by schedule type, and their next run inside the schedule window.
 */
class CronExpressionFactoryTest {

    /**
     * Minute 7 puts the last run between quarter hours, so a fifteen-minute schedule next fires at
     * minute 15.
     */
    private static final ZonedDateTime LAST = ZonedDateTime.of(2024, 5, 1, 10, 7, 0, 0, ZoneOffset.UTC);

    @Test
    void nextRunInsideTheWindow() {
        CronExpression crontab = CronExpressionFactory.create(ScheduleType.CRONTAB_SCHEDULE, "*/15 * * * *");
        assertTrue(crontab.isValid());
        ZonedDateTime next = LAST.withMinute(15);
        assertEquals(next, crontab.getNextExecutionTime(LAST.minusHours(1), LAST.plusHours(1), LAST));
        assertEquals(next, crontab.getNextExecutionTime(null, null, LAST));
        // The window excludes its end.
        assertNull(crontab.getNextExecutionTime(null, next, LAST));

        // The six-field form with seconds: "30 0 12 * * ?" after 10:07 gives 12:00:30 on the same
        // day.
        CronExpression spring = CronExpressionFactory.create(ScheduleType.SCHEDULE, "30 0 12 * * ?");
        assertEquals(LAST.withHour(12).withMinute(0).withSecond(30), spring.getNextExecutionTime(LAST, null, LAST));

        // The simple crontab type rejects a six-field expression through isValid returning false
        // rather than by throwing.
        assertFalse(CronExpressionFactory.create(ScheduleType.SIMPLE_CRONTAB_SCHEDULE, "0 0 * * * *").isValid());
        // A bad minute field "005" passes create but checkValid throws the JDK
        // IllegalArgumentException, while the ONCE type below throws the project's own exception
        // at create.
        assertThrows(java.lang.IllegalArgumentException.class,
                () -> CronExpressionFactory.create(ScheduleType.CRONTAB_SCHEDULE, "005 * * * *").checkValid());
        assertThrows(IllegalArgumentException.class, () -> CronExpressionFactory.create(ScheduleType.ONCE, "* * * * *"));
    }
}
