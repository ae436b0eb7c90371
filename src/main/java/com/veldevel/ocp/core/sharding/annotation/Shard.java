package com.veldevel.ocp.core.sharding.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When a scheduler method is decorated with this annotation, it will be executed on specified targets. This annotation
 * only makes sense for methods that can only be executed on local node. i.e., all executions should be managed
 * exclusively by each running OCP. If not, this annotation is not needed.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Shard {

    /**
     * Picks the ShardByProvider whose by() equals this value; a value with no registered provider
     * makes ShardExecutor.computeShard throw IllegalStateException.
     */
    By by();

    /**
     * MOD_BY_INDEX shards by list position, so results follow the order fetchAll returns, while
     * MOD_BY_ID uses extractId.
     */
    Mode mode() default Mode.MOD_BY_ID;

    /**
     * The strategy for current target shard.
     *
     */
    enum Mode {
        /**
         * Mod by the item id.
         */
        MOD_BY_ID,
        /**
         * Mod by the index of the item in the list of all items.
         */
        MOD_BY_INDEX,
    }

    /**
     * Entity that should be sharded among multiple running OCP instances. When develop new targets, add a new entry here
     * and a corresponding {@link ShardByProvider} used by {@link ShardExecutor#computeShard(By, Mode)} to generate
     * correct sharding results.
     * <p>
     * Please note, that there should be only one {@link By} entry for each new target.
     *
     */
    enum By {
        CLUSTER,
        TENANT,
        HOST,
        OBPROXY,
        BINLOG,
        LOG_SERVICE,
    }
}
