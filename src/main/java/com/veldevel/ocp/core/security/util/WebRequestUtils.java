package com.veldevel.ocp.core.security.util;

import jakarta.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads caller details from an HTTP request.
 */
public class WebRequestUtils {

    private static final String X_FORWARDED_FOR = "X-Forwarded-For";

    private WebRequestUtils() {
    }

    /**
     * The first address a proxy forwarded for, else the peer address of the connection.
     */
    public static String getClientAddress(HttpServletRequest request) {
        String forwarded = request.getHeader(X_FORWARDED_FOR);
        if (StringUtils.isNotBlank(forwarded)) {
            return forwarded.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
