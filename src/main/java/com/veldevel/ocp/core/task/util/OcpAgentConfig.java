/*
 * Mutable settings bean whose Lombok @Data generates getters, setters, equals, hashCode and
 * toString; the boxed Long and Integer fields stay null until set.
 */
package com.veldevel.ocp.core.task.util;

import lombok.Data;

@Data
public class OcpAgentConfig {
    private String ip;
    private String ocpSiteUrl;
    private Long obClusterId;
    private String clusterName;
    private String clusterInstallPath;
    private String clusterDataDiskPath;
    private String clusterLogDiskPath;
    private String obZone;
    private Long obproxyClusterId;
    private String obproxyClusterName;
    private Integer obproxyPort;
    private Integer obproxyExporterPort;
    private String obCleanerConfig;

}
