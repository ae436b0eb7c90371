/*
 * Constructor settings for DistributedEventManager: server identity, local event publisher,
 * database, the interval used by both scheduled tasks, and the expiry passed to EventUpdater, both
 * in seconds.
 */
package com.veldevel.ocp.core.distributed.event;

import javax.sql.DataSource;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.context.ApplicationEventPublisher;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class DistributedEventManagerConfig {

    private String serverName;
    private ApplicationEventPublisher applicationEventPublisher;
    private DataSource dataSource;
    private int updateInSeconds;
    private int expireInSeconds;
}
