package com.veldevel.ocp.core.thread.decorator;

import java.util.Locale;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Runs each task with the locale and the authentication of the thread that submitted it.
 */
public class LocaleDecorator {
    private final AuthDecorator authDecorator = new AuthDecorator();

    public <V> Callable<V> decorate(@Nonnull Callable<V> callable) {
        // Captured at decorate time on the submitting thread.
        Locale locale = LocaleContextHolder.getLocale();
        Callable<V> withLocale = () -> {
            try {
                LocaleContextHolder.setLocale(locale);
                return callable.call();
            } finally {
                // A reused pool thread must not carry the locale into its next task.
                LocaleContextHolder.resetLocaleContext();
            }
        };
        return authDecorator.decorate(withLocale);
    }
}
