/*
 * Jackson model of one rootserver entry. The JsonProperty names fix the JSON keys, so sqlPort
 * reads and writes as sql_port, while address keeps ip and port in one string.
 */
package com.veldevel.ocp.core.model.ob;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One entry of the RsList of a rootserver JSON, e.g. {"address":"1.2.3.4:2882","role":"LEADER","sql_port":2881}.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "rootserver")
public class RootServer {

    @Schema(description = "RPC 地址，ip:port")
    @JsonProperty("address")
    private String address;

    @Schema(description = "角色")
    @JsonProperty("role")
    private String role;

    @Schema(description = "SQL 端口")
    @JsonProperty("sql_port")
    private Integer sqlPort;
}
