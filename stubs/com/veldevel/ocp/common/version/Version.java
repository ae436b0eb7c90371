// Stand-in for the maker's common Version: parses "major.minor.patch[.incr][-build]" and compares versions.
package com.veldevel.ocp.common.version;

import java.util.Comparator;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(exclude = "shortVersion")
public class Version implements Comparable<Version> {

    private static final Comparator<Version> ORDER = Comparator.comparingInt(Version::getMajorVersion)
            .thenComparingInt(Version::getMinorVersion)
            .thenComparingInt(Version::getPatchVersion)
            .thenComparingInt(Version::getIncrVersion)
            .thenComparingLong(Version::getBuildNumber);

    private final String shortVersion;
    private final int majorVersion;
    private final int minorVersion;
    private final int patchVersion;
    private final int incrVersion;
    private final long buildNumber;

    /**
     * "4.2.1.0-100000102023" gives 4, 2, 1, 0 and build 100000102023; missing parts are 0 and a
     * build part counts by its leading digits. Text that is not a version throws
     * IllegalArgumentException.
     */
    public Version(String version) {
        this(version.split("-", 2)[0], parseBuild(version));
    }

    public Version(int major, int minor, int patch, int update) {
        this(major + "." + minor + "." + patch + "." + update, 0L);
    }

    public Version(String shortVersion, long buildNumber) {
        String[] parts = shortVersion.trim().split("\\.");
        if (parts.length > 4) {
            throw new IllegalArgumentException("Invalid version: " + shortVersion);
        }
        int[] numbers = new int[4];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }
        this.shortVersion = shortVersion.trim();
        this.majorVersion = numbers[0];
        this.minorVersion = numbers[1];
        this.patchVersion = numbers[2];
        this.incrVersion = numbers[3];
        this.buildNumber = buildNumber;
    }

    private static long parseBuild(String version) {
        String[] parts = version.split("-", 2);
        if (parts.length < 2) {
            return 0L;
        }
        String digits = parts[1].replaceFirst("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0L : Long.parseLong(digits);
    }

    /**
     * Compares two full version texts such as "3.2.3-100" by number, not by text.
     */
    public static int compareFullVersion(String a, String b) {
        return new Version(a).compareTo(new Version(b));
    }

    @Override
    public int compareTo(Version other) {
        return ORDER.compare(this, other);
    }

    @Override
    public String toString() {
        return buildNumber > 0 ? shortVersion + "-" + buildNumber : shortVersion;
    }
}
