/*
 * Holds one certificate group for API responses: its identity, its expiry flag, the metadata of
 * its files, and the OB and ObProxy clusters that use it. Lombok supplies accessors, a builder and
 * both constructors.
 */
package com.veldevel.ocp.core.model.ob;

import com.veldevel.ocp.core.model.obproxy.ObproxyClusterIdentity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "证书组")
public class CertificateGroup {

    @Schema(description = "证书组ID")
    private Long id;

    @Schema(description = "证书组名")
    private String name;

    @Schema(description = "证书组描述")
    private String description;

    /**
     * The boxed Boolean can be null, and for a field named isExpired Lombok generates getIsExpired
     * and setIsExpired.
     */
    @Schema(description = "CA证书或服务器证书是否过期")
    private Boolean isExpired;

    /**
     * Per the schema text, the list holds metadata for the CA certificate, the server certificate
     * and the server private key.
     */
    @Schema(description = "CA证书、服务器证书、服务器私钥三个文件元信息")
    private List<CertificateFile> fileMetas;

    @Schema(description = "证书组关联的 OB 集群")
    private List<ObClusterIdentity> obClusters;

    @Schema(description = "证书组关联的 ObProxy 集群")
    private List<ObproxyClusterIdentity> obProxyClusters;
}
