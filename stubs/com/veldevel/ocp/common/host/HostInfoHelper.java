// Stand-in for the maker's common HostInfoHelper: reads a kernel release (uname -r) string.
package com.veldevel.ocp.common.host;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HostInfoHelper {

    /**
     * e.g. "3.10.0-327.ali2010.alios7.x86_64": release "alios7", arch "x86_64".
     */
    private static final Pattern KERNEL = Pattern.compile(
            "^[^-]+-.*?(?:\\.(?<release>[^.]+))?\\.(?<arch>x86_64|aarch64|loongarch64)$");

    private HostInfoHelper() {
    }

    public static String parseOsName(String kernelRelease) {
        return group(kernelRelease, "release");
    }

    /** The part before the first "-", e.g. "5.15.0" from "5.15.0-91-generic". */
    public static String parseOsVersion(String kernelRelease) {
        return kernelRelease == null || !kernelRelease.contains("-") ? null : kernelRelease.trim().split("-", 2)[0];
    }

    public static String parseOsArchitecture(String kernelRelease) {
        return group(kernelRelease, "arch");
    }

    private static String group(String kernelRelease, String name) {
        if (kernelRelease == null) {
            return null;
        }
        Matcher matcher = KERNEL.matcher(kernelRelease.trim());
        return matcher.matches() ? matcher.group(name) : null;
    }
}
