/*
 * Carries SSH credential data: login type, user name, an optional passphrase, the hosts it may
 * reach and a local key file path, with Lombok-generated accessors, builder and constructors.
 */
package com.veldevel.ocp.core.model.credential;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.veldevel.ocp.core.constant.credential.SshType;
import com.veldevel.ocp.core.model.host.Host;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SshSecret {

    @Schema(description = "SSH类型，PASSWORD、PRIVATE_KEY、 LOCAL_PRIVATE_KEY")
    private SshType type;

    @Schema(description = "用户名")
    private String username;

    /**
     * Jackson skips this field both when writing and reading JSON, and the generated toString
     * leaves it out.
     */
    @JsonIgnore
    @ToString.Exclude
    private String passphrase;

    @Schema(description = "凭证可连接的主机列表")
    private List<Host> hosts;

    @Schema(description = "OCP主机私钥文件路径")
    private String localPrivateKeyPath;
}
