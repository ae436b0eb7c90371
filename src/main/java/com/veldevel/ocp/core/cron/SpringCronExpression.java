/*
 * Cron expression read in the cron-utils Spring 5.3 dialect, while parsing, validation and
 * next-run computation all come from the parent class.
 */
package com.veldevel.ocp.core.cron;

import com.cronutils.model.CronType;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SpringCronExpression extends AbstractCronExpression {

    public SpringCronExpression(String expression) {
        super(expression);
    }

    @Override
    public CronType getCronType() {
        return CronType.SPRING53;
    }

}
