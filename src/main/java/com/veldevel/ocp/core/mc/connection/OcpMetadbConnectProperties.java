package com.veldevel.ocp.core.mc.connection;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Where one OCP cluster's metadb is reached. Serves as the key of the connector cache, so two
 * equal values share one connector; stored in mc_ocp_cluster as JSON.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OcpMetadbConnectProperties {

    private String host;

    private Integer port;

    private String username;

    @ToString.Exclude
    private String password;

    private String database;
}
