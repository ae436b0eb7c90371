/*
 * Configuration bean binding two monitor properties, rebound on context refresh because of
 * @RefreshScope; Lombok generates accessors.
 */
package com.veldevel.ocp.core.property;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

@Slf4j
@Data
@Configuration
@RefreshScope
public class ConfigsOfOas {

    /**
     * The trailing colon gives a default, so an unset property does not fail startup.
     */
    @Value("${ocp.perf.ocp.monitor.password:}")
    public String ocpMonitorPassword;
    @Value("${ocp.perf.ocp.monitor.public.key:}")
    private String ocpMonitorPublicKey;

}
