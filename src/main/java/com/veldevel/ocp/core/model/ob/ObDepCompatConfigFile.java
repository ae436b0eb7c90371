/*
 * Maps a compatibility config file whose JSON has a version string and a java object that names a
 * jar.
 */
package com.veldevel.ocp.core.model.ob;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class ObDepCompatConfigFile {
    @JsonProperty("version")
    private String version;

    @JsonProperty("java")
    private JavaDepConfig java;

    @Data
    public static class JavaDepConfig {

        @JsonProperty("jar")
        private String jar;
    }
}
