package com.veldevel.ocp.core.security.authorization;

import com.veldevel.ocp.core.security.acl.resourcesupplier.ResourceSupplierManager;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.security.access.expression.method.MethodSecurityExpressionHandler;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;

/**
 * Turns on method security so @PreAuthorize and the annotations built on it (@Admin, @PermitAll,
 * ...) are evaluated, with hasPermit supplied by CustomMethodSecurityExpressionHandler.
 */
@Configuration
@EnableMethodSecurity
public class MethodSecurityConfiguration {

    /**
     * Static and with a lazy supplier manager, so the handler is built before the repositories the
     * manager needs.
     */
    @Bean
    static MethodSecurityExpressionHandler methodSecurityExpressionHandler(
            @Lazy ResourceSupplierManager resourceSupplierManager) {
        return new CustomMethodSecurityExpressionHandler(resourceSupplierManager);
    }
}
