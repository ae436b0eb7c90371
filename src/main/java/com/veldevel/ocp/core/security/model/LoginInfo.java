/*
 * Lombok data holder for a login type and an SSO login URL, with builder and constructors.
 */
package com.veldevel.ocp.core.security.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LoginInfo {

    private String loginType;
    private String ssoLoginUrl;

}
