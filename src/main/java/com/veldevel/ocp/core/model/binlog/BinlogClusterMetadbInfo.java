/*
 * Tenant, login, cluster and endpoint details of a binlog cluster's metadata database, plus a
 * ready mysql client command built from them.
 */
package com.veldevel.ocp.core.model.binlog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(description = "Binlog 集群元数据库信息")
public class BinlogClusterMetadbInfo {

    private Long tenantId;

    private String username;
    private String database;

    private String tenantName;

    private Long clusterId;
    private String clusterName;
    private Long obClusterId;
    private ObClusterType clusterType;
    private String obVersion;
    private String address;
    private Integer port;

    private String fullUserName;

    /**
     * Serialized as connectionString. For example, address db1, port 2881, fullUserName u and
     * database meta give mysql -hdb1 -P2881 -uu -Dmeta -p, and the bare -p makes the client prompt
     * for a password.
     */
    @JsonProperty
    public String getConnectionString() {
        return String.format("mysql -h%s -P%s -u%s -D%s -p", address, port, fullUserName, database);
    }

}
