/*
 * Pairs a keystore name with its cluster and tenant ids and names, plus the keystore password;
 * Lombok generates accessors, constructors and a builder.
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
public class KeystoreSecret {
    @Schema(description = "集群ID")
    private Long clusterId;
    @Schema(description = "租户ID")
    private Long tenantId;
    @Schema(description = "集群名")
    private String clusterName;
    @Schema(description = "租户名")
    private String tenantName;
    @Schema(description = "keystore名")
    private String keystore;

    /**
     * Jackson neither reads nor writes the password, and Lombok's generated toString leaves it
     * out.
     */
    @JsonIgnore
    @ToString.Exclude
    private String password;

}
