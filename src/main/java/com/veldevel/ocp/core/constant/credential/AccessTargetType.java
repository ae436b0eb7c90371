/*
 * Lists the kinds of system a credential can target, and resolves an exact constant name back to
 * its constant.
 */
package com.veldevel.ocp.core.constant.credential;

public enum AccessTargetType {
    OB, OB_PROXY, HOST, AGENT, BINLOG_SERVICE, KEYSTORE, SLS, ES, KMS, PROMETHEUS, OBJECT_STORAGE;

    public static AccessTargetType fromValue(String text) {
        for (AccessTargetType b : AccessTargetType.values()) {
            if (b.name().equals(text)) {
                return b;
            }
        }
        // The name match is case-sensitive, so "host" fails here with an exception rather than
        // mapping to HOST.
        throw new IllegalArgumentException("wrong type of access target");
    }
}
