/*
 * Chooses the cron dialect for a schedule type: both crontab schedule kinds use the UNIX form, and
 * plain SCHEDULE uses the Spring form.
 */
package com.veldevel.ocp.core.cron;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.task.engine.constants.ScheduleType;
import com.veldevel.ocp.core.util.ExceptionUtils;

public class CronExpressionFactory {

    public static CronExpression create(ScheduleType scheduleType, String expression) {
        switch (scheduleType) {
            case CRONTAB_SCHEDULE:
            case SIMPLE_CRONTAB_SCHEDULE:
                return new CrontabCronExpression(expression);
            case SCHEDULE:
                return new SpringCronExpression(expression);
            // Any other schedule type throws the unsupported-schedule-type error, passing the type
            // along with it.
            default:
                throw ExceptionUtils.newException(ErrorCodes.SCHEDULE_TASK_SCHEDULE_TYPE_NOT_SUPPORT, scheduleType);
        }
    }
}
