/*
 * Holds a Prometheus user, password, status, address and port plus a separate target-access user
 * and password, as a Lombok data class with a builder and both constructors.
 */
package com.veldevel.ocp.core.model.credential;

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
public class PrometheusSecret {

    @Schema(description = "\u7528\u6237\u540d")
    private String username;

    @Schema(description = "\u5bc6\u7801")
    @ToString.Exclude
    private String password;

    /**
     * Has the same Schema description as password and is also kept out of toString.
     */
    @Schema(description = "\u5bc6\u7801")
    @ToString.Exclude
    private String rawPassword;

    @Schema(description = "\u72b6\u6001")
    private String status;

    @Schema(description = "prometheus\u5730\u5740")
    private String address;

    /**
     * Stored as a String, so nothing here checks that it is numeric.
     */
    @Schema(description = "prometheus\u7aef\u53e3")
    private String port;

    @Schema(description = "\u8bbf\u95eeTarget\u7528\u6237")
    private String authUserName;

    @Schema(description = "\u8bbf\u95eeTarget\u5bc6\u7801")
    @ToString.Exclude
    private String authPassword;
}
