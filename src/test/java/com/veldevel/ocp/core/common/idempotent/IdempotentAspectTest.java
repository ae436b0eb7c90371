/*
 * Wraps a plain Creator in a hand-built AspectJ proxy that uses the aspect bean from the Spring
 * context, then calls it with requests carrying client tokens. The test checks both the returned
 * value and how many times the real method ran.
 */
package com.veldevel.ocp.core.common.idempotent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * A second call with the same client token returns the stored result without running again.
 */
@SpringBootTest
class IdempotentAspectTest {

    /**
     * Only clientToken differs between the requests the test sends.
     */
    @IdempotentRequest
    static class CreateRequest {
        private final String clientToken;

        CreateRequest(String clientToken) {
            this.clientToken = clientToken;
        }
    }

    static class Creator {
        int runs;

        @Idempotent
        public String create(CreateRequest request) {
            return "created-" + (++runs);
        }
    }

    @Autowired
    private IdempotentAspect idempotentAspect;

    @Test
    void sameTokenRunsOnce() {
        Creator target = new Creator();
        AspectJProxyFactory factory = new AspectJProxyFactory(target);
        factory.addAspect(idempotentAspect);
        // Calls go through the proxy so the aspect applies; target is kept to read its run counter
        // directly.
        Creator creator = factory.getProxy();

        String token = UUID.randomUUID().toString();
        assertEquals("created-1", creator.create(new CreateRequest(token)));
        // Same token again: the stored "created-1" comes back and runs stays at 1.
        assertEquals("created-1", creator.create(new CreateRequest(token)));
        assertEquals(1, target.runs);
        // A new random token runs the method for real, so runs becomes 2.
        assertEquals("created-2", creator.create(new CreateRequest(UUID.randomUUID().toString())));
    }
}
