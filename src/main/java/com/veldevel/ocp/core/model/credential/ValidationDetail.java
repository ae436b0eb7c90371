/*
 * Holds the outcome of checking a credential against one target: the target and address tried, the
 * connection result and any error message, as a Lombok data object.
 */
package com.veldevel.ocp.core.model.credential;

import com.veldevel.ocp.core.constant.credential.ConnectionResult;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ValidationDetail {

    /**
     * Boxed fields like this stay null when the builder or no-argument constructor leaves them
     * unset.
     */
    @Schema(description = "资源目标ID，主机的话是主机ID，JDBC的话是tenantId")
    private Long targetId;

    @Schema(description = "主机所属的VPC，若是经典网络，则VPC ID是1")
    private Long vpcId;

    @Schema(description = "主机ip")
    private String ip;

    @Schema(description = "端口")
    private Integer port;

    @Schema(description = "验证结果，SUCCESS、CONNECT_FAILED、NOT_SUDO_USER")
    private ConnectionResult connectionResult;

    @Schema(description = "错误信息")
    private String message;
}
