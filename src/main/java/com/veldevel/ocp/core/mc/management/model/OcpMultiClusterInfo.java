/*
 * Lombok data holder, built with a builder, that reports whether multi-cluster mode is on. A
 * nested builder-built value carries the current instance's id, name, role, address, version,
 * registration status and cluster status.
 */
package com.veldevel.ocp.core.mc.management.model;

import com.veldevel.ocp.core.mc.enums.OcpClusterRole;
import com.veldevel.ocp.core.mc.enums.OcpClusterStatus;
import com.veldevel.ocp.core.mc.enums.RegisterStatus;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class OcpMultiClusterInfo {

    private Boolean multiClusterEnabled;
    private CurrentOcpInfo currentOcpInfo;

    @Data
    @Builder
    public static class CurrentOcpInfo {

        private Long id;
        private String name;
        private OcpClusterRole role;
        private String address;
        private String version;
        private RegisterStatus registerStatus;
        private OcpClusterStatus status;
    }

}
