/*
 * Lists what to do with a scheduled task whose time has passed, either discarding it or still
 * running it. Each choice is paired with an i18n key for its description, and two lookups turn the
 * stored string back into a constant.
 */
package com.veldevel.ocp.core.task.engine.constants;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.util.ExceptionUtils;

import lombok.Getter;

@Getter
public enum ExpireStrategy {

    DISCARD("DISCARD", "ocp.schedule.task.expire.strategy.discard"),
    STILL_EXECUTE("STILL_EXECUTE", "ocp.schedule.task.expire.strategy.still.execute");

    private final String expireStrategy;
    private final String descriptionI18nKey;

    ExpireStrategy(String expireStrategy, String descriptionI18nKey) {
        this.expireStrategy = expireStrategy;
        this.descriptionI18nKey = descriptionI18nKey;
    }

    /**
     * Lenient lookup: unknown or null input returns null, so callers must check the result.
     */
    public static ExpireStrategy get(String expireStrategy) {
        for (ExpireStrategy value : ExpireStrategy.values()) {
            if (value.expireStrategy.equals(expireStrategy)) {
                return value;
            }
        }
        return null;
    }

    public static ExpireStrategy fromExpireStrategy(String expireStrategy) {
        for (ExpireStrategy strategy : ExpireStrategy.values()) {
            if (strategy.getExpireStrategy().equals(expireStrategy)) {
                return strategy;
            }
        }
        // Strict counterpart of get: unmatched input, null included, raises an error that carries
        // the rejected string.
        throw ExceptionUtils.newException(ErrorCodes.SCHEDULE_TASK_EXPIRED_STRATEGY_NOT_SUPPORT, expireStrategy);
    }

}
