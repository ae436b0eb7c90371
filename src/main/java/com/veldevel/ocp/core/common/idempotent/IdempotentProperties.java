/*
 * Holds how long a client token stays live for idempotent replay; it is bound from configuration
 * and rebound when the configuration is refreshed.
 */
package com.veldevel.ocp.core.common.idempotent;

import java.time.Duration;

import lombok.Getter;
import lombok.Setter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

@Getter
@Setter
@Component
@RefreshScope
public class IdempotentProperties {

    /**
     * Parsed with DurationStyle.SIMPLE, so the property is a number with an optional unit such as
     * 14d or 12h; it defaults to 14 days.
     */
    @Value("#{T(org.springframework.boot.convert.DurationStyle).SIMPLE"
            + ".parse(\"${ocp.idempotent.client-token.expire.time:14d}\")}")
    private Duration clientTokenExpireTime = Duration.ofDays(14);

}
