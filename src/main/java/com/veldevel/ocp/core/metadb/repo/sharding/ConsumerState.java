/*
 * Lifecycle states of a sharding consumer, stored by constant name in ShardingConsumerEntity, so
 * renaming a constant breaks existing rows.
 */
package com.veldevel.ocp.core.metadb.repo.sharding;

public enum ConsumerState {
    /**
     * 初始状态
     */
    NEW,

    /**
     * 已分片
     */
    ASSIGNED,

    /**
     * 正在运行
     */
    WORKING,

    /**
     * 已暂停
     */
    PAUSE,

    /**
     * 已准备好，等待运行
     */
    WAITING,

    /**
     * 不工作了（实体没了）
     */
    OFFLINE,
}
