/*
 * Carries the caller's Spring Security authentication onto worker threads by wrapping tasks. Each
 * decorate method reads the current authentication when it is called. The returned wrapper
 * installs that authentication on the running thread, runs the task, and then clears the
 * authentication.
 */
package com.veldevel.ocp.core.thread.decorator;

import com.veldevel.ocp.core.security.util.SecurityUtils;

import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import org.springframework.core.task.TaskDecorator;
import org.springframework.security.core.Authentication;

public class AuthDecorator implements TaskDecorator {

    /**
     * Only this overload implements TaskDecorator, so an executor set up with this decorator calls
     * it; the Callable and Supplier forms must be called directly.
     */
    @Nonnull
    @Override
    public Runnable decorate(@Nonnull Runnable runnable) {
        // Read on the wrapping thread at wrap time, so a task run later carries the authentication
        // present when it was wrapped.
        Optional<Authentication> authentication = SecurityUtils.getCurrentAuthentication();
        return () -> {
            try {
                authentication.ifPresent(SecurityUtils::setAuthentication);
                runnable.run();
            } finally {
                // Runs even when the task throws or nothing was captured.
                SecurityUtils.clearAuthentication();
            }
        };
    }

    public <V> Callable<V> decorate(@Nonnull Callable<V> callable) {
        Optional<Authentication> authentication = SecurityUtils.getCurrentAuthentication();
        return () -> {
            try {
                authentication.ifPresent(SecurityUtils::setAuthentication);
                return callable.call();
            } finally {
                SecurityUtils.clearAuthentication();
            }
        };
    }

    public <V> Supplier<V> decorate(@Nonnull Supplier<V> supplier) {
        Optional<Authentication> authentication = SecurityUtils.getCurrentAuthentication();
        return () -> {
            try {
                authentication.ifPresent(SecurityUtils::setAuthentication);
                return supplier.get();
            } finally {
                SecurityUtils.clearAuthentication();
            }
        };
    }
}
