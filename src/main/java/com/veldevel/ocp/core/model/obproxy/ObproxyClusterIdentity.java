/*
 * API model identifying an obproxy cluster by id and name, built through Lombok's builder or
 * constructors.
 */
package com.veldevel.ocp.core.model.obproxy;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "ObProxy cluster identify")
public class ObproxyClusterIdentity {

    @Schema(description = "ObProxy 集群ID")
    private Long id;

    @Schema(description = "ObProxy 集群名")
    private String name;
}
