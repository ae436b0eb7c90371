/*
 * Cron expression read in the standard five-field UNIX crontab syntax, with all of its logic
 * inherited.
 */
package com.veldevel.ocp.core.cron;

import com.cronutils.model.CronType;

public class CrontabCronExpression extends AbstractCronExpression {

    public CrontabCronExpression(String expression) {
        super(expression);
    }

    @Override
    public CronType getCronType() {
        return CronType.UNIX;
    }

}
