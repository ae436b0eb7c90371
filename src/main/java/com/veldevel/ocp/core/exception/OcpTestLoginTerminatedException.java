/*
 * Spring Security authentication exception that reports the outcome of a test login. The two
 * factories build either a success carrying the login response or a failure carrying the
 * authentication error, and both are tagged with the test login id.
 */
package com.veldevel.ocp.core.exception;

import lombok.Getter;

import org.springframework.security.authentication.InternalAuthenticationServiceException;

public class OcpTestLoginTerminatedException extends InternalAuthenticationServiceException {

    @Getter
    private final String testLoginId;
    @Getter
    private final String loginResponse;
    @Getter
    private final Throwable authException;

    /**
     * Private, so instances come only from the two factories, each of which sets at most one of
     * loginResponse and authException and leaves the other null.
     */
    private OcpTestLoginTerminatedException(String testLoginId, String loginResponse, Throwable t) {
        super("");
        this.testLoginId = testLoginId;
        this.loginResponse = loginResponse;
        this.authException = t;
    }

    public static OcpTestLoginTerminatedException testLoginOk(String testLoginId, String loginResp) {
        return new OcpTestLoginTerminatedException(testLoginId, loginResp, null);
    }

    public static OcpTestLoginTerminatedException testLoginFail(String testLoginId, Throwable throwable) {
        return new OcpTestLoginTerminatedException(testLoginId, null, throwable);
    }

}
