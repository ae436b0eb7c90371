// Stand-in for the OB SDK utilities: dotted version comparison.
package com.veldevel.ocp.obsdk.util;

import com.veldevel.ocp.common.version.Version;

public final class ObSdkUtils {

    private ObSdkUtils() {
    }

    /** True when version is lower than target, e.g. "3.0.2" before "3.1.0". */
    public static boolean versionBefore(String version, String target) {
        return new Version(version).compareTo(new Version(target)) < 0;
    }
}
