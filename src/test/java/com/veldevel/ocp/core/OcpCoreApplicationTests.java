/*
 * Boots the whole Spring Boot application context and checks that the main application class is
 * present as a bean; any startup failure fails the test.
 */
package com.veldevel.ocp.core;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

@SpringBootTest
class OcpCoreApplicationTests {

    @Autowired
    private ApplicationContext context;

    @Test
    void contextStartsOnMetaDb() {
        assertNotNull(context.getBean(OcpCoreApplication.class));
    }
}
