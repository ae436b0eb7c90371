/*
 * Carries the key of a changed global property as a Spring application event; the listener evicts
 * only the cache entries for that key and ignores events whose key is null.
 */
package com.veldevel.ocp.core.property;

import lombok.Getter;

import org.springframework.context.ApplicationEvent;

/**
 * 事件：OCP 属性发生变化后发布，用于通知
 * {@link HierarchyPropertyThreeLevelService}
 * 刷新三级配置缓存。
 */
@Getter
public class OcpPropertyValueChangedEvent extends ApplicationEvent {
    private static final long serialVersionUID = 1L;
    private final String propertyKey;

    public OcpPropertyValueChangedEvent(Object source, String propertyKey) {
        super(source);
        this.propertyKey = propertyKey;
    }
}
