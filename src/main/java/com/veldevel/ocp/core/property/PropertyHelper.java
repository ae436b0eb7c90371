/*
 * Normalizes property values before use: site URLs are validated and reduced to scheme, authority
 * and path, while other values are trimmed and blank ones become null.
 */
package com.veldevel.ocp.core.property;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.web.util.DefaultUriBuilderFactory;

public class PropertyHelper {

    String format(String name, String value) {
        Validate.notNull(name);
        // The name comparison ignores letter case.
        if (PropertyName.SITE_URL.equalsIgnoreCase(name)) {
            return formatSiteUrl(value);
        }
        // For example "  abc " becomes "abc", and "   " becomes null.
        return StringUtils.isNotBlank(value) ? value.trim() : null;
    }

    String formatSiteUrl(String value) {
        String trimmed = value.trim();
        Validate.notNull(trimmed);
        ExceptionUtils.illegalArgs(isValidURL(trimmed), ErrorCodes.PROPERTY_OCP_SITE_URL_INVALID,
                PropertyName.SITE_URL, trimmed);
        // Remove trailing slash of path when uri contains path.
        URI uri = new DefaultUriBuilderFactory().uriString(trimmed).build();
        StringBuilder finalStr = new StringBuilder();
        if (uri.getScheme() != null) {
            finalStr.append(uri.getScheme()).append("://");
        }
        finalStr.append(uri.getAuthority());
        if (uri.getPath() != null && !"/".equals(uri.getPath())) {
            if (uri.getPath().endsWith("/")) {
                finalStr.append(uri.getPath(), 0, uri.getPath().length() - 1);
            } else {
                finalStr.append(uri.getPath());
            }
        }
        return finalStr.toString();
    }

    private boolean isValidURL(String url) {
        try {
            // new URL rejects unknown or missing protocols and toURI rejects invalid URI syntax;
            // both count as invalid.
            new URL(url).toURI();
            return true;
        } catch (MalformedURLException | URISyntaxException e) {
            return false;
        }
    }

}
