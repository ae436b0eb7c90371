/*
 * Ways an SSH credential can authenticate to a host.
 */
package com.veldevel.ocp.core.constant.credential;

public enum SshType {
    PASSWORD,
    PRIVATE_KEY,
    LOCAL_PRIVATE_KEY
}
