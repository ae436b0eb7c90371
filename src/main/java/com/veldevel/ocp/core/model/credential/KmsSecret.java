/*
 * Groups the settings for reaching a KMS: provider, cmkId, endpoint, region, and an access key id
 * and secret with a version for that secret.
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
public class KmsSecret {

    private String kmsProvider;

    private String cmkId;

    private String kmsEndpoint;

    private String accessKeyId;

    private String accessKeySecret;

    private String accessKeySecretVersion;

    private String region;
}
