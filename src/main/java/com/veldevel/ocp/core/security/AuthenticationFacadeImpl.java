/*
 * Answers the caller-context queries from the security context and the current request. Identity
 * lookups go through SecurityUtils and throw AuthenticationException with the not-authenticated
 * code when no user is present, while the organization lookup returns whatever SecurityUtils
 * gives. The locale comes from Spring's LocaleContextHolder. The client address comes from the
 * request bound to the current thread, with loopback addresses swapped for the host's own address.
 */
package com.veldevel.ocp.core.security;

import com.veldevel.ocp.common.host.HostUtils;
import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.exception.AuthenticationException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.security.util.SecurityUtils;
import com.veldevel.ocp.core.security.util.WebRequestUtils;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Slf4j
@Component
public class AuthenticationFacadeImpl implements AuthenticationFacade {

    /**
     * Loopback forms are compared exactly, so another spelling such as "::1" passes through
     * unchanged.
     */
    private static final String LOCALHOST_IPV6 = "0:0:0:0:0:0:0:1";
    private static final String LOCALHOST_IPV4 = "127.0.0.1";

    @Override
    public String currentUid() {
        // Returns the user name, so the uid and the user name are always the same value here.
        return currentUserName();
    }

    @Override
    public String currentUserName() {
        return SecurityUtils.getCurrentUsername()
                .orElseThrow(() -> new AuthenticationException(ErrorCodes.IAM_USER_NOT_AUTHENTICATED));
    }

    @Override
    public Long currentUserId() {
        return SecurityUtils.getCurrentUserId()
                .orElseThrow(() -> new AuthenticationException(ErrorCodes.IAM_USER_NOT_AUTHENTICATED));
    }

    @Override
    public boolean isAdmin() {
        // True only if the caller holds the permission named by the double-wildcard constant.
        return SecurityUtils.hasPermission(OcpConstant.DOUBLE_WILDCARD_SYMBOL);
    }

    @Override
    public Locale currentLocale() {
        return LocaleContextHolder.getLocale();
    }

    @Override
    public Long currentOrgId() {
        return SecurityUtils.getCurrentOrganizationId();
    }

    @Override
    public String clientIp() {
        // On a thread with no bound request the attributes are null, and an empty string is
        // returned instead of throwing.
        ServletRequestAttributes requestAttributes = (ServletRequestAttributes) RequestContextHolder
                .getRequestAttributes();
        if (Objects.isNull(requestAttributes)) {
            return "";
        }
        return getIpAddr(requestAttributes.getRequest());
    }

    private static String getIpAddr(HttpServletRequest request) {
        String ipAddress = WebRequestUtils.getClientAddress(request);
        // A request from the same machine reports the host's local IP, so callers see a usable
        // address instead of loopback.
        if (LOCALHOST_IPV4.equals(ipAddress) || LOCALHOST_IPV6.equals(ipAddress)) {
            ipAddress = HostUtils.getLocalIp();
        }
        // A null address becomes an empty string; otherwise surrounding whitespace is trimmed.
        return Optional.ofNullable(ipAddress).map(String::trim).orElse("");
    }


}
