/*
 * Holds a three-section configuration bound from or to JSON, with Jackson mapping the upper-case
 * keys LOGGER, HOST and GLOBAL onto the nested section objects. Each section class has only a
 * no-argument constructor plus setters, so Jackson creates it empty and then fills it field by
 * field. The outer class also offers a builder and an all-arguments constructor. Equality and
 * toString take in every field, nested sections included.
 */
package com.veldevel.ocp.core.model.kms;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class JnTassKmsInitConfig {
    @JsonProperty("LOGGER")
    private LoggerConfig logger;

    @JsonProperty("HOST")
    private HostConfig host;

    @JsonProperty("GLOBAL")
    private GlobalConfig global;

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @NoArgsConstructor
    public static class LoggerConfig {
        @JsonProperty("logsw")
        private String logSw;

        @JsonProperty("logPath")
        private String logPath;
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @NoArgsConstructor
    public static class HostConfig {
        @JsonProperty("hsmModel")
        private String hsmModel;

        @JsonProperty("host")
        private String host;

        @JsonProperty("port")
        private String port;

        @JsonProperty("linkNum")
        private Integer linkNum;

        @JsonProperty("timeout")
        private Integer timeout;

        @JsonProperty("appId")
        private String appId;

        @JsonProperty("validateType")
        private Integer validateType;

        @JsonProperty("hmacAlgorithm")
        private String hmacAlgorithm;

        /**
         * The JSON key is ak while the Java name is accessKey, so renaming this field keeps the
         * key unchanged; the same holds for sk.
         */
        @JsonProperty("ak")
        private String accessKey;

        @JsonProperty("sk")
        private String accessKeySecret;

        @JsonProperty("socketProtocol")
        private String socketProtocol;
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @NoArgsConstructor
    public static class GlobalConfig {
        @JsonProperty("retryTime")
        private Integer retryTime;

        /**
         * As a Boolean wrapper, Lombok names its getter getIsUseSecurityRandom, and an absent key
         * leaves it null rather than false.
         */
        @JsonProperty("isUseSecurityRandom")
        private Boolean isUseSecurityRandom;
    }
}
