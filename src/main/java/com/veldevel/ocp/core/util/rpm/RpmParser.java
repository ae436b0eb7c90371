/*
 * Parses RPM file names of the form name-version-release[.nonlse].os.arch[.rpm] into
 * RpmPackageInfo and works out each package's FileType from the name. Every public getter
 * re-parses the name through parseOptional(String) and reports a non-matching name through
 * ExceptionUtils.illegalArgs. The two-argument parseOptional falls back to asking the rpm command
 * about the file on disk when the name alone does not match. In buildRpmPackageInfo the type is
 * set first, and the LSE mark is derived from it afterwards, because the mark depends on both the
 * type and the architecture.
 */
package com.veldevel.ocp.core.util.rpm;

import com.veldevel.ocp.common.util.ShellUtils;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.common.version.Version;
import com.veldevel.ocp.core.constant.compute.Architecture;
import com.veldevel.ocp.core.constant.compute.LseMark;
import com.veldevel.ocp.core.constant.file.FileType;
import com.veldevel.ocp.core.info.BinlogEdition;
import com.veldevel.ocp.core.info.EditionParser;
import com.veldevel.ocp.core.info.ObEdition;
import com.veldevel.ocp.core.info.ObproxyEdition;
import com.veldevel.ocp.core.util.ExceptionUtils;
import com.veldevel.ocp.core.version.ob.ObVersion;
import com.veldevel.ocp.core.version.obproxy.ObproxyVersion;

import java.io.IOException;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class RpmParser {

    /**
     * These four patterns are applied to the whole matched file name, not only to the name group.
     */
    private static final Pattern OB_STANDALONE_LIBS_PATTERN = Pattern.compile("^oceanbase-standalone-libs-.*");
    private static final Pattern OB_STANDALONE_UTILS_PATTERN = Pattern.compile("^oceanbase-standalone-utils-.*");
    /**
     * The lookahead keeps standalone packages out: "oceanbase-ce-libs-..." matches, with "ce"
     * captured by [^-]+, but "oceanbase-standalone-libs-..." does not.
     */
    private static final Pattern OB_CE_LIBS_PATTERN = Pattern.compile("^oceanbase-(?!standalone)([^-]+)-libs.*");
    private static final Pattern OB_CE_UTILS_PATTERN = Pattern.compile("^oceanbase-(?!standalone)([^-]+)-utils.*");
    private static final String RPM_APPENDIX = ".rpm";
    /**
     * Example: "foo-1.2.3-5.nonlse.el7.x86_64.rpm" gives name foo, version 1.2.3, release 5,
     * nonlse, os el7 and arch x86_64. The unescaped dots in version match any character. The
     * trailing ".rpm" is optional, so rpm -pq output such as "foo-1.2.3-5.el7.x86_64" also
     * matches.
     */
    private static final Pattern PATTERN =
            Pattern.compile(
                    "(?<name>[a-zA-Z0-9\\-\\.]+)-" +
                            "(?<version>\\d+.\\d+.\\d+(.\\d+)?)-" +
                            "(?<release>[\\d.]+)\\." +
                            "(?<nonlse>nonlse)?\\.?" +
                            "(?<os>[a-zA-Z0-9]+)\\." +
                            "(?<arch>[a-zA-Z0-9_]+)" +
                            "(\\.rpm)?"
            );

    /**
     * Return RpmPackageInfo if match regex
     *
     * @param rpmFileName
     * @param absolutePath
     * @return RpmPackageInfo
     */
    public static Optional<RpmPackageInfo> parseOptional(String rpmFileName, String absolutePath) {
        // The fallback runs only when the name fails to match and a path is given; a failing
        // fallback also yields empty.
        Optional<RpmPackageInfo> rpmMeta = parseOptional(rpmFileName);
        if (!rpmMeta.isPresent() && StringUtils.isNotEmpty(absolutePath)) {
            return parseRpmByAbsolutePath(absolutePath);
        }
        return rpmMeta;
    }

    /**
     * Return RpmPackageInfo if match regex
     *
     * @param rpmFileName
     * @return RpmPackageInfo
     */
    public static Optional<RpmPackageInfo> parseOptional(String rpmFileName) {
        // The blank check comes before the matcher because PATTERN.matcher(null) would throw a
        // NullPointerException.
        if (StringUtils.isBlank(rpmFileName)) {
            ExceptionUtils.illegalArgs(false, "Input package name is empty");
        }
        Matcher matcher = PATTERN.matcher(rpmFileName);
        if (matcher.matches()) {
            return buildRpmPackageInfo(matcher);
        }
        return Optional.empty();
    }

    /**
     * Return RpmPackageInfo
     *
     * @param rpmFileName
     * @return RpmPackageInfo
     */
    public static RpmPackageInfo parse(String rpmFileName) {
        // This method and the getters below each run the regex again, so a caller that needs
        // several fields can call parse once and read them from the result.
        Optional<RpmPackageInfo> rpmPackageInfo = parseOptional(rpmFileName);
        ExceptionUtils.illegalArgs(rpmPackageInfo.isPresent(), "Input rpm is invalid, fileName:" + rpmFileName);
        return rpmPackageInfo.get();
    }

    /**
     * Parse package name
     *
     * @param fileName
     * @return package name
     */
    public static String getPackageName(String fileName) {
        Optional<RpmPackageInfo> rpmPackageInfo = parseOptional(fileName);
        ExceptionUtils.illegalArgs(rpmPackageInfo.isPresent(), "Input rpm is invalid, fileName:" + fileName);
        return rpmPackageInfo.get().getName();
    }

    /**
     * Parse version info
     *
     * @param fileName
     * @return Version
     */
    public static Version getVersion(String fileName) {
        Optional<RpmPackageInfo> rpmPackageInfo = parseOptional(fileName);
        ExceptionUtils.illegalArgs(rpmPackageInfo.isPresent(), "Input rpm is invalid, fileName:" + fileName);
        // The Version is built from "version-release", for example "1.2.3-5".
        return new Version(rpmPackageInfo.get().getFullVersion());
    }

    public static ObVersion getObVersion(String fileName) {
        Optional<RpmPackageInfo> rpmPackageInfo = parseOptional(fileName);
        ExceptionUtils.illegalArgs(rpmPackageInfo.isPresent(), "Input rpm is invalid, fileName:" + fileName);
        FileType type = rpmPackageInfo.get().getType();
        // Only names that typeFromName classifies as server or AI server packages are accepted.
        if (!FileType.OB_SERVER_INSTALL_PACKAGE.equals(type) && !FileType.OB_AI_SERVER_INSTALL_PACKAGE.equals(type)) {
            ExceptionUtils.illegalArgs(false, "Input rpm is not for observer, fileName:" + fileName);
        }
        return new ObVersion(rpmPackageInfo.get().getFullVersion());
    }

    public static ObproxyVersion getObproxyVersion(String fileName) {
        Optional<RpmPackageInfo> rpmPackageInfo = parseOptional(fileName);
        ExceptionUtils.illegalArgs(rpmPackageInfo.isPresent(), "Input rpm is invalid, fileName:" + fileName);
        // The type must come out of typeFromName as OBPROXY_INSTALL_PACKAGE, which depends on the
        // proxy edition parser recognising the name.
        if (!FileType.OBPROXY_INSTALL_PACKAGE.equals(rpmPackageInfo.get().getType())) {
            ExceptionUtils.illegalArgs(false, "Input rpm is not for observer, fileName:" + fileName);
        }
        return new ObproxyVersion(rpmPackageInfo.get().getFullVersion());
    }

    /**
     * Parse operating system
     *
     * @param fileName
     * @return OS string
     */
    public static String getOperatingSystem(String fileName) {
        Optional<RpmPackageInfo> rpmPackageInfo = parseOptional(fileName);
        ExceptionUtils.illegalArgs(rpmPackageInfo.isPresent(), "Input rpm is invalid, fileName:" + fileName);
        return rpmPackageInfo.get().getOperatingSystem();
    }

    /**
     * Parse architecture
     *
     * @param fileName
     * @return architecture string
     */
    public static String getArchitecture(String fileName) {
        Optional<RpmPackageInfo> rpmPackageInfo = parseOptional(fileName);
        ExceptionUtils.illegalArgs(rpmPackageInfo.isPresent(), "Input rpm is invalid, fileName:" + fileName);
        return rpmPackageInfo.get().getArchitecture();
    }

    /**
     * This is stricter than parseOptional: the name must also end in ".rpm", which PATTERN on its
     * own does not require.
     */
    public static boolean isValidRpmPackageName(String fileName) {
        Matcher matcher = PATTERN.matcher(fileName);
        return isRpmPackage(fileName) && matcher.matches();
    }

    public static boolean isRpmPackage(String fileName) {
        // Returns false for null or blank names; the suffix check is case-sensitive, so ".RPM" is
        // rejected.
        return StringUtils.isNoneBlank(new CharSequence[] {fileName}) && (fileName.endsWith(RPM_APPENDIX));
    }

    public static boolean isObRpmPackage(String fileName) {
        return EditionParser.parseObEdition(fileName) != ObEdition.UNRECOGNIZED;
    }

    /**
     * get rpm info by rpm -pq
     *
     * @param absolutePath
     */
    private static Optional<RpmPackageInfo> parseRpmByAbsolutePath(String absolutePath) {
        // rpm -pq prints the package's name-version-release.arch query line, and the first line
        // that PATTERN matches is used. An IOException from the command is logged and turns into
        // an empty result.
        try {
            String execResult = ShellUtils.execute(new String[] {"rpm", "-pq", absolutePath});
            log.debug("Exec result={}", execResult);
            String[] lines = execResult.split("\n");
            for (String line : lines) {
                Matcher matcher = PATTERN.matcher(line);
                if (matcher.matches()) {
                    return buildRpmPackageInfo(matcher);
                }
            }
        } catch (IOException e) {
            log.warn("Exec command fail.", e);
        }
        return Optional.empty();
    }

    /**
     * The type is taken from group(0), the full matched string, so the prefix checks in
     * typeFromName see the whole file name. The LSE mark is set only after build because
     * getLseMark reads the type and architecture from the built object.
     */
    private static Optional<RpmPackageInfo> buildRpmPackageInfo(Matcher matcher) {
        RpmPackageInfo rpmPackageInfo = RpmPackageInfo.builder()
                .name(matcher.group("name"))
                .version(matcher.group("version"))
                .buildNumber(matcher.group("release"))
                .operatingSystem(matcher.group("os"))
                .architecture(matcher.group("arch"))
                .type(typeFromName(matcher.group(0))).build();
        LseMark lseMark = getLseMark(rpmPackageInfo, matcher.group("nonlse"));
        rpmPackageInfo.setLseMark(lseMark);
        return Optional.of(rpmPackageInfo);
    }

    /**
     * Example: a server package whose architecture equals Architecture.ARM's string form gets
     * NON_LSE when the nonlse group is present and LSE when it is absent (the group is then null).
     * Every other type or architecture gets NONE, even if "nonlse" appeared in the name.
     */
    private static LseMark getLseMark(RpmPackageInfo rpmPackageInfo, String group) {
        FileType type = rpmPackageInfo.getType();
        if ((FileType.OB_SERVER_INSTALL_PACKAGE == type || FileType.OB_AI_SERVER_INSTALL_PACKAGE == type) && StringUtils
                .equals(Architecture.ARM.toString(), rpmPackageInfo.getArchitecture())) {
            if (LseMark.NON_LSE.getValue().equals(group)) {
                return LseMark.NON_LSE;
            } else {
                return LseMark.LSE;
            }
        }
        return LseMark.NONE;
    }

    /**
     * Tests run in order and the first match wins. Literal prefixes and patterns are tried before
     * the edition parsers, so a name that both would accept takes the prefix's type. The
     * "oceanbase.ai" check uses startsWith, so its dot is a literal dot, not a wildcard.
     */
    private static FileType typeFromName(String packageName) {
        if (packageName.startsWith("t-oceanbase-ocp-agent")) {
            return FileType.OCP_AGENT_INSTALL_PACKAGE;
        }
        if (packageName.startsWith("ocp-agent")) {
            return FileType.OCP_AGENT_INSTALL_PACKAGE;
        }
        if (packageName.startsWith("oceanbase.ai")) {
            return FileType.OB_AI_SERVER_INSTALL_PACKAGE;
        }
        if (packageName.startsWith("oceanbase-data-maintain")) {
            return FileType.OB_BACKUP_AGENT_INSTALL_PACKAGE;
        }
        if (packageName.startsWith("oceanbase-huaweicloud-obs")) {
            return FileType.OB_BACKUP_OBS_INSTALL_PACKAGE;
        }
        if (packageName.startsWith("t-oceanbase-ob-agent")) {
            return FileType.OB_AGENT_INSTALL_PACKAGE;
        }
        if (packageName.startsWith("oblogservice")) {
            return FileType.LOG_SERVICE_INSTALL_PACKAGE;
        }
        if (OB_STANDALONE_LIBS_PATTERN.matcher(packageName).matches()) {
            return FileType.OB_STANDALONE_LIBS_PACKAGE;
        }
        if (OB_STANDALONE_UTILS_PATTERN.matcher(packageName).matches()) {
            return FileType.OB_STANDALONE_UTILS_PACKAGE;
        }
        if (OB_CE_LIBS_PATTERN.matcher(packageName).matches()) {
            return FileType.OB_CE_LIBS_PACKAGE;
        }
        if (OB_CE_UTILS_PATTERN.matcher(packageName).matches()) {
            return FileType.OB_CE_UTILS_PACKAGE;
        }
        // Binlog is tried before proxy and proxy before server; a name none of them recognises
        // becomes OTHERS_RPM.
        BinlogEdition binlogEdition = EditionParser.parseBinlogEdition(packageName);
        if (binlogEdition != BinlogEdition.UNRECOGNIZED) {
            return FileType.BINLOG_SERVICE_INSTALL_PACKAGE;
        }
        ObproxyEdition obProxyEdition = EditionParser.parseObProxyEdition(packageName);
        if (obProxyEdition != ObproxyEdition.UNRECOGNIZED) {
            return FileType.OBPROXY_INSTALL_PACKAGE;
        }
        ObEdition obEdition = EditionParser.parseObEdition(packageName);
        if (obEdition != ObEdition.UNRECOGNIZED) {
            return FileType.OB_SERVER_INSTALL_PACKAGE;
        }

        return FileType.OTHERS_RPM;
    }

}
