/*
 * Shared cron handling for every expression kind, built on the cron-utils library. Subclasses only
 * choose the cron dialect through getCronType; this class parses, validates and computes next run
 * times. Validation parses the stored expression, runs the library's own checks, and then rejects
 * any field that has three or more digits in a row. getNextExecutionTime finds the next fire time
 * after the last run, or after now if there was none. It returns null when that time falls outside
 * the optional schedule window.
 */
package com.veldevel.ocp.core.cron;

import com.cronutils.model.Cron;
import com.cronutils.model.CronType;
import com.cronutils.model.definition.CronDefinitionBuilder;
import com.cronutils.model.time.ExecutionTime;
import com.cronutils.parser.CronParser;
import com.google.common.collect.Range;

import java.time.ZonedDateTime;
import java.util.Objects;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class AbstractCronExpression implements CronExpression {

    /**
     * Any field containing a run of three or more digits matches, for example "005" in the minute
     * field.
     */
    private final Pattern LEADING_ZEROS_PATTERN = Pattern.compile(".*\\d{3,}.*");

    protected String expression;

    public AbstractCronExpression(String expression) {
        this.expression = expression;
    }

    /**
     * Runs the same checks as checkValid, but logs any failure and returns false instead of
     * throwing.
     */
    @Override
    public boolean isValid() {
        try {
            Cron cron = parse(expression);
            cron.validate();
            checkLeadingZeros(cron);
            return true;
        } catch (Exception e) {
            log.error("fail to parse cron expression: {}", expression, e);
            return false;
        }
    }

    /**
     * Splits the raw expression on whitespace and, when any field holds three digits in a row,
     * throws an error that quotes the library's normalised form of the cron as the suggested
     * replacement.
     */
    private void checkLeadingZeros(Cron cron) {
        String[] parts = expression.split("\\s+");
        for (String part : parts) {
            if (LEADING_ZEROS_PATTERN.matcher(part).matches()) {
                String simpleCron = cron.asString();
                throw new IllegalArgumentException(String.format("cron expression maybe has leading zeros "
                        + "and can be simplified. please use [%s] instead of [%s]", simpleCron, expression));
            }
        }
    }

    @Override
    public void checkValid() throws Exception {
        // if can not parse, throw Exception
        Cron cron = parse(expression);
        cron.validate();
        checkLeadingZeros(cron);
    }

    @Override
    public ZonedDateTime getNextExecutionTime(ZonedDateTime scheduleStartTime, ZonedDateTime scheduleEndTime,
            ZonedDateTime lastRunTime) {
        ZonedDateTime nextExecutionTime = doGetNextExecutionTime(expression, lastRunTime);
        if (!isScheduleDurationArrived(scheduleStartTime, scheduleEndTime, nextExecutionTime)) {
            return null;
        }
        return nextExecutionTime;
    }

    private Cron parse(String expression) {
        CronType cronType = getCronType();
        CronParser parser = new CronParser(CronDefinitionBuilder.instanceDefinitionFor(cronType));
        return parser.parse(expression);
    }

    /**
     * Starts from lastRunTime, or from the current time when nothing has run yet, and returns null
     * when the cron has no further execution.
     */
    protected ZonedDateTime doGetNextExecutionTime(String expression, ZonedDateTime lastRunTime) {
        Cron cron = parse(expression);
        ExecutionTime executionTime = ExecutionTime.forCron(cron);
        ZonedDateTime zonedDateTime = lastRunTime == null ? ZonedDateTime.now() : lastRunTime;
        return executionTime.nextExecution(zonedDateTime).orElse(null);
    }

    /**
     * With both bounds absent every time qualifies, even a null one. Otherwise a null time fails.
     * The window is end-exclusive (start <= t < end) and becomes one-sided when either bound is
     * missing.
     */
    private boolean isScheduleDurationArrived(
            ZonedDateTime startTime, ZonedDateTime endTime, ZonedDateTime nextRunTime) {
        if (startTime == null && endTime == null) {
            return true;
        }

        if (nextRunTime == null) {
            return false;
        }

        Range<ZonedDateTime> range;

        if (Objects.isNull(startTime)) {
            range = Range.lessThan(endTime);
        } else if (Objects.isNull(endTime)) {
            range = Range.atLeast(startTime);
        } else {
            range = Range.closedOpen(startTime, endTime);
        }

        return range.contains(nextRunTime);
    }

}
