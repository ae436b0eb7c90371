/*
 * Starts a Spring context with AkLess enabled and checks that the service initializes and builds
 * SLS credential providers. @DirtiesContext discards this context afterwards, so these properties
 * do not carry over to tests that share a cached context.
 */
package com.veldevel.ocp.core.security.integration.akless;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;

@DirtiesContext
@SpringBootTest(properties = {"ocp.iam.auth=apsarastack", "ocp.iam.auth.apsara.akless.enabled=true",
        "ocp.iam.auth.apsara.akless.region.id=cn-test", "ocp.iam.auth.apsara.akless.iamid=ocp",
        "ocp.iam.auth.apsara.akless.secretarn.prefix=arn:test"})
class AkLessCredentialServiceTest {

    @Autowired
    private AkLessCredentialService service;

    @Test
    void startsWhenEnabledAndHandsOutSlsProviders() {
        assertTrue(service.isInitialized());
        // The expected ARN starts with the configured prefix "arn:test" and contains the access
        // key and secret; for SLS_INNER the expected string names "SLS_PUB".
        assertEquals("arn:test:ak:dst_endpoint:SLS_PUB:sk:secret", service.initAkLessSlsCredentialsProvider(
                "ak", "secret", AkLessGatewayServiceType.SLS_INNER).getSecretArn());
        // For the POP gateway type no SLS provider is built, and null is expected.
        assertNull(service.initAkLessSlsCredentialsProvider("ak", "secret", AkLessGatewayServiceType.POP));
    }
}
