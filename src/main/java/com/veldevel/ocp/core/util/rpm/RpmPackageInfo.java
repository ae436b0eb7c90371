/*
 * Holds the fields parsed from an RPM file name and rebuilds the file name and the full version
 * string from them.
 */
package com.veldevel.ocp.core.util.rpm;

import com.veldevel.ocp.core.constant.compute.Architecture;
import com.veldevel.ocp.core.constant.compute.LseMark;
import com.veldevel.ocp.core.constant.file.FileType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@Builder
@AllArgsConstructor
public class RpmPackageInfo {

    private String name;
    private String version;
    private String buildNumber;
    private LseMark lseMark;
    private String operatingSystem;
    private String architecture;
    private FileType type;

    /**
     * Example: name foo, version 1.2.3, build 5, os el7, arch x86_64 gives
     * "foo-1.2.3-5.el7.x86_64.rpm". A ".nonlse" suffix is added to the name part only when the
     * type is a server or AI server package, the architecture equals Architecture.ARM's string
     * form, and the mark is NON_LSE.
     */
    public String getFileName() {
        String packageName = String.format("%s-%s-%s", name, version, buildNumber);
        if ((FileType.OB_SERVER_INSTALL_PACKAGE == type || FileType.OB_AI_SERVER_INSTALL_PACKAGE == type) && StringUtils
                .equals(Architecture.ARM.toString(), architecture)) {
            if (LseMark.NON_LSE == lseMark) {
                packageName = packageName + ".nonlse";
            }
        }
        return String.format("%s.%s.%s.rpm", packageName, operatingSystem, architecture);
    }

    /**
     * Example: version 1.2.3 with build 5 gives "1.2.3-5", the form the Version classes are built
     * from.
     */
    public String getFullVersion() {
        return this.version + "-" + this.buildNumber;
    }
}
