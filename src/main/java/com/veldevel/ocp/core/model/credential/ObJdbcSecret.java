/*
 * Carries cluster, tenant and user identity with a password for a JDBC login, as a Lombok data
 * class with a builder and both constructors.
 */
package com.veldevel.ocp.core.model.credential;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObJdbcSecret {

    @Schema(description = "\u96c6\u7fa4ID")
    private Long clusterId;

    @Schema(description = "\u79df\u6237ID")
    private Long tenantId;

    @Schema(description = "\u96c6\u7fa4\u540d")
    private String clusterName;

    @Schema(description = "\u79df\u6237\u540d")
    private String tenantName;

    @Schema(description = "\u7528\u6237\u540d")
    private String username;

    /**
     * Jackson neither writes nor reads the password, and toString omits it; equals and hashCode
     * still use it.
     */
    @JsonIgnore
    @ToString.Exclude
    private String password;
}
