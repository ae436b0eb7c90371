/*
 * Plain data holder for an SLS connection (region, endpoint, project, access key pair), with
 * Lombok-generated accessors, builder and constructors.
 */
package com.veldevel.ocp.core.model.credential;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SlsSecret {

    /**
     * 地域
     */
    private String region;

    /**
     * 端点
     */
    private String endpoint;

    private String project;

    private String accessKey;

    private String accessSecret;
}
