package com.veldevel.ocp.core.version.ob;

import com.veldevel.ocp.common.version.Version;

import lombok.EqualsAndHashCode;

/**
 * Version of an OB server package, e.g. "4.2.1.0-100000102023".
 */
@EqualsAndHashCode(callSuper = true)
public class ObVersion extends Version {

    public ObVersion(String version) {
        super(version);
    }
}
