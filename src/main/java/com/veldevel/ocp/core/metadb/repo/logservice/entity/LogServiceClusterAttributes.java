/*
 * Value object holding a log service cluster's paths, run user and ports, stored as JSON in one
 * column of the cluster table.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LogServiceClusterAttributes {
    private String installPath;
    private String logDiskPath;
    private String objectStoragePath;
    private String runUser;
    private String runPath;
    private Integer webPort;
    private Integer svrPort;
}
