/*
 * Sorts OceanBase server, obproxy and obbinlog package file names into edition enums by testing
 * them against fixed regular expressions. It also derives a short edition name, either from a
 * package name or from the version text a running server reports. Each parse method tries its
 * patterns in a fixed order and falls back to UNRECOGNIZED. Server names get one last check
 * against a community regex read from EditionSpecificProperty. All members are static and keep no
 * state between calls, and that property is read again on every server parse.
 */
package com.veldevel.ocp.core.info;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.property.EditionSpecificProperty;
import com.veldevel.ocp.core.version.ob.ObVersion;
import com.veldevel.ocp.executor.model.ob.GetObVersionInfoResult;
import com.veldevel.ocp.obsdk.util.ObSdkUtils;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditionParser {

    /**
     * Architectures accepted by the server patterns, while obproxy and obbinlog patterns list only
     * x86_64 and aarch64. Server names are a prefix, a three- or four-part version, a dash, a
     * dotted build number, an optional nonlse tag, a distro tag, the architecture and an optional
     * .rpm suffix. For example, oceanbase-standalone-4.2.5-3.0.2.20240822111811.el7.x86_64 has
     * version 4.2.5, build 3.0.2.20240822111811, tag el7 and no suffix.
     */
    private static final String OB_SERVER_ARCH_PATTERN = "(x86_64|aarch64|loongarch64)";

    // examples: oceanbase-4.2.0.0-100010012024062011.el8.x86_64.rpm,
    // oceanbase-4.3.2.0-101010042024111121.el8.x86_64.rpm
    private static final Pattern OB_EE_PATTERN = Pattern.compile(
            "^oceanbase-(\\d+\\.){2}(\\d+)(\\.\\d+)?-([\\d.]+)\\.(nonlse)?\\.?([a-zA-Z0-9]+)\\." +
                    OB_SERVER_ARCH_PATTERN + "(\\.rpm)?$");

    // examples: oceanbase.ai-4.2.1.0-100000022023121120.el7.aarch64
    private static final Pattern OB_AI_PATTERN = Pattern.compile(
            "^oceanbase\\.ai-(\\d+\\.){2}(\\d+)(\\.\\d+)?-([\\d.]+)\\.(nonlse)?\\.?([a-zA-Z0-9]+)\\." +
                    OB_SERVER_ARCH_PATTERN + "(\\.rpm)?$");

    // examples: oceanbase-ce-4.2.3.0-100010032024080719.el8.x86_64.rpm
    private static final Pattern OB_CE_PATTERN = Pattern.compile(
            "^oceanbase-ce-(\\d+\\.){2}(\\d+)(\\.\\d+)?-([\\d.]+)\\.(nonlse)?\\.?([a-zA-Z0-9]+)\\." +
                    OB_SERVER_ARCH_PATTERN + "(\\.rpm)?$");

    // examples: oceanbase-standalone-4.2.5-3.0.2.20240822111811.el7.x86_64
    private static final Pattern OB_STANDALONE_PATTERN = Pattern.compile(
            "^oceanbase-standalone-(\\d+\\.){2}(\\d+)(\\.\\d+)?-([\\d.]+)\\.(nonlse)?\\.?([a-zA-Z0-9]+)\\." +
                    OB_SERVER_ARCH_PATTERN + "(\\.rpm)?$");

    // examples: obproxy-4.3.5.2-0727000001.el7.x86_64.rpm
    private static final Pattern OB_PROXY_EE_PATTERN = Pattern.compile(
            "^obproxy-(\\d+\\.){2}(\\d+)(\\.\\d+)?-([\\d.]+)\\.([a-zA-Z0-9]+)\\." +
                    "(x86_64|aarch64)(\\.rpm)?$");

    // examples: obproxy-ce-4.3.1.0-100000102024081520.el7.aarch64
    private static final Pattern OB_PROXY_CE_PATTERN = Pattern.compile(
            "^obproxy-ce-((\\d+\\.){2}(\\d+)(\\.\\d+)?)-([\\d.]+)\\.([a-zA-Z0-9]+)\\." +
                    "(x86_64|aarch64)(\\.rpm)?$");

    // examples: obbinlog-4.2.0.0-100000292024102921.el7.x86_64.rpm,
    // obbinlog-4.3.2.0-101000032024111120.el7.x86_64.rpm
    private static final Pattern BINLOG_EE_PATTERN = Pattern.compile(
            "^obbinlog-(\\d+\\.){2}(\\d+)(\\.\\d+)?-([\\d.]+)\\.([a-zA-Z0-9]+)\\." +
                    "(x86_64|aarch64)(\\.rpm)?$");

    // examples: obbinlog-ce-4.2.1-100000032024080821.el7.x86_64.rpm
    private static final Pattern BINLOG_CE_PATTERN = Pattern.compile(
            "^obbinlog-ce-((\\d+\\.){2}(\\d+)(\\.\\d+)?)-([\\d.]+)\\.([a-zA-Z0-9]+)\\." +
                    "(x86_64|aarch64)(\\.rpm)?$");

    private static final Pattern CE_THIRD_PARTY_PATTERN = Pattern.compile(
            "^oceanbase-(.*?)-(\\d+\\.){2}(\\d+)(\\.\\d+)?-([\\d.]+)\\.([a-zA-Z0-9]+)\\." +
                    OB_SERVER_ARCH_PATTERN + "(\\.rpm)?$");

    private static final Pattern OB_VERSION_INFO_EDITION_PATTERN = Pattern
            .compile(".*?\\(OceanBase_(.*?) .*?\\).*");

    /**
     * Both official and third-party community server packages count as community; enterprise and
     * unrecognized names give false.
     */
    public static boolean isObCeEdition(String rpmName) {
        ObEdition obEdition = parseObEdition(rpmName);
        return obEdition == ObEdition.OFFICIAL_COMMUNITY ||
                obEdition == ObEdition.THIRD_PARTY_COMMUNITY;
    }

    /**
     * The enterprise checks (ai, plain, standalone) run before the community ones. The configured
     * third-party regex runs last, so a name that a built-in pattern also matches keeps the
     * built-in edition.
     */
    public static ObEdition parseObEdition(String rpmName) {
        if (StringUtils.isEmpty(rpmName)) {
            return ObEdition.UNRECOGNIZED;
        }
        if (OB_AI_PATTERN.matcher(rpmName).matches()) {
            return ObEdition.ENTERPRISE;
        }
        if (OB_EE_PATTERN.matcher(rpmName).matches() ||
                OB_STANDALONE_PATTERN.matcher(rpmName).matches()) {
            return ObEdition.ENTERPRISE;
        }
        if (OB_CE_PATTERN.matcher(rpmName).matches()) {
            return ObEdition.OFFICIAL_COMMUNITY;
        }
        // The regex is compiled from the property on each call, and this step is skipped when no
        // property is set.
        Pattern thirdPartyPattern = getThirdPartyObRegex();
        if (thirdPartyPattern != null && thirdPartyPattern.matcher(rpmName).matches()) {
            return ObEdition.THIRD_PARTY_COMMUNITY;
        }
        return ObEdition.UNRECOGNIZED;
    }

    /**
     * Only x86_64 and aarch64 builds match either pattern, so a loongarch64 proxy package comes
     * back UNRECOGNIZED.
     */
    public static ObproxyEdition parseObProxyEdition(String rpmName) {
        if (StringUtils.isEmpty(rpmName)) {
            return ObproxyEdition.UNRECOGNIZED;
        }
        if (OB_PROXY_CE_PATTERN.matcher(rpmName).matches()) {
            return ObproxyEdition.COMMUNITY;
        }
        if (OB_PROXY_EE_PATTERN.matcher(rpmName).matches()) {
            return ObproxyEdition.ENTERPRISE;
        }
        return ObproxyEdition.UNRECOGNIZED;
    }

    /**
     * As with obproxy, there is no nonlse tag and only x86_64 or aarch64 is accepted; anything
     * else is UNRECOGNIZED.
     */
    public static BinlogEdition parseBinlogEdition(String rpmName) {
        if (StringUtils.isEmpty(rpmName)) {
            return BinlogEdition.UNRECOGNIZED;
        }
        if (BINLOG_CE_PATTERN.matcher(rpmName).matches()) {
            return BinlogEdition.COMMUNITY;
        }
        if (BINLOG_EE_PATTERN.matcher(rpmName).matches()) {
            return BinlogEdition.ENTERPRISE;
        }
        return BinlogEdition.UNRECOGNIZED;
    }

    /**
     * Returns the name part of the package: empty for enterprise, standalone for standalone
     * packages, ce for official community, and the text after oceanbase- for third-party. An empty
     * or unrecognized name gives null.
     */
    public static String parseObEditionName(String rpmName) {
        if (StringUtils.isEmpty(rpmName)) {
            return null;
        }
        ObEdition edition = parseObEdition(rpmName);
        if (ObEdition.ENTERPRISE.equals(edition)) {
            if (OB_STANDALONE_PATTERN.matcher(rpmName).matches()) {
                return "standalone";
            }
            // Plain and ai enterprise packages carry no edition name.
            return "";
        } else if (ObEdition.OFFICIAL_COMMUNITY.equals(edition)) {
            return "ce";
        } else if (ObEdition.THIRD_PARTY_COMMUNITY.equals(edition)) {
            // The configured regex chose the edition, but the name comes from this fixed pattern,
            // so a third-party name that this pattern does not fit returns null.
            Matcher matcher = CE_THIRD_PARTY_PATTERN.matcher(rpmName);
            return matcher.matches() ? matcher.group(1) : null;
        }
        return null;
    }

    /**
     * Reads the edition from the server's reported version text rather than from a package name.
     * Any server before 3.1.0, or text without the "(OceanBase_... )" marker, gives an empty
     * string.
     */
    public static String parseObEditionName(GetObVersionInfoResult result) {
        // Newlines are removed so the single-line pattern can match multi-line output.
        String obVersionInfo = result.getObVersionInfo().replaceAll("\n", "");
        ObVersion version = new ObVersion(result.getObVersion());
        if (ObSdkUtils.versionBefore(version.getShortVersion(), "3.1.0")) {
            return "";
        }
        Matcher editionMatcher = OB_VERSION_INFO_EDITION_PATTERN.matcher(obVersionInfo);
        if (!editionMatcher.matches()) {
            return "";
        }
        String edition = editionMatcher.group(1);
        if (edition.equalsIgnoreCase("ce")) {
            return "ce";
        }
        // For a compound token, the part that is not ce is chosen: CE_ABC and ABC_CE both give
        // abc, and ABC_DEF gives abc from the first part.
        String[] editionParts = edition.split("_");
        return StringUtils.lowerCase(editionParts[0].equalsIgnoreCase("ce") ? editionParts[1] : editionParts[0]);
    }

    /**
     * Null when no community regex is configured; an invalid expression makes Pattern.compile
     * throw PatternSyntaxException during parsing.
     */
    private static Pattern getThirdPartyObRegex() {
        String ceEditionObRegex = EditionSpecificProperty.getCeEditionObRegex();
        return Optional.ofNullable(ceEditionObRegex)
                .map(Pattern::compile)
                .orElse(null);
    }

}
