/*
 * Gives ObproxyVersion its own type; each of its three constructors passes its arguments unchanged
 * to the matching Version constructor.
 */
package com.veldevel.ocp.core.version.obproxy;

import com.veldevel.ocp.common.version.Version;

import lombok.EqualsAndHashCode;

/**
 * Equality and hash code rest entirely on Version's state, because callSuper is set and this class
 * declares no fields of its own.
 */
@EqualsAndHashCode(callSuper = true)
public class ObproxyVersion extends Version {

    public ObproxyVersion(String version) {
        super(version);
    }

    public ObproxyVersion(int major, int minor, int patch, int update) {
        super(major, minor, patch, update);
    }

    public ObproxyVersion(String shortVersion, long buildNumber) {
        super(shortVersion, buildNumber);
    }

}
