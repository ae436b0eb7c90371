package com.veldevel.ocp.core.property;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Settings that static edition checks read; the setter fills the static field when the bean is
 * made.
 */
@Component
public class EditionSpecificProperty {

    /**
     * Package names of third-party community OB builds. The empty default matches no package name.
     */
    private static String ceEditionObRegex = "";

    public static String getCeEditionObRegex() {
        return ceEditionObRegex;
    }

    @Value("${ocp.ce-edition.ob.regex:}")
    public void setCeEditionObRegex(String regex) {
        EditionSpecificProperty.ceEditionObRegex = regex;
    }
}
