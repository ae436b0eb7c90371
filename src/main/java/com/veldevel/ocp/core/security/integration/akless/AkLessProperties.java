/*
 * Holds the AkLess settings bound from the ocp.iam.auth.apsara.akless properties, and
 * @RefreshScope lets them be rebound after a configuration refresh. AkLessCredentialService reads
 * enabled, regionId, iamId and secretArnPrefix.
 */
package com.veldevel.ocp.core.security.integration.akless;

import lombok.Data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

@Data
@Component
@RefreshScope
public class AkLessProperties {

    /**
     * Off by default; the string settings default to empty.
     */
    @Value("${ocp.iam.auth.apsara.akless.enabled:false}")
    private boolean enabled;

    @Value("${ocp.iam.auth.apsara.akless.region.id:}")
    private String regionId;

    @Value("${ocp.iam.auth.apsara.akless.pcm.endpoint:}")
    private String pcmEndpoint;

    @Value("${ocp.iam.auth.apsara.akless.zts.endpoint:}")
    private String ztsEndpoint;

    @Value("${ocp.iam.auth.apsara.akless.iamid:}")
    private String iamId;

    @Value("${ocp.iam.auth.apsara.akless.secretarn.prefix:}")
    private String secretArnPrefix;
}
