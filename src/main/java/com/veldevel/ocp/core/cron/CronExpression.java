/*
 * Contract for a cron dialect: report its type, validate the expression, and compute the next run
 * inside a schedule window.
 */
package com.veldevel.ocp.core.cron;

import com.cronutils.model.CronType;

import java.time.ZonedDateTime;

public interface CronExpression {

    CronType getCronType();

    boolean isValid();

    void checkValid() throws Exception;

    ZonedDateTime getNextExecutionTime(ZonedDateTime scheduleStartTime, ZonedDateTime scheduleEndTime,
            ZonedDateTime lastRunTime);

}
