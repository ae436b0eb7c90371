package com.veldevel.ocp.core.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Settings of the OCP cluster this program belongs to.
 */
public class OcpClusterProperty {

    /**
     * Connection of the program's own MetaDB, bound from ocp.metadb.
     */
    @Data
    @Component
    @ConfigurationProperties(prefix = "ocp.metadb")
    public static class MetaDbProperties {

        private String host;

        private String port;

        private String username;

        private String password;

        private String database;
    }
}
