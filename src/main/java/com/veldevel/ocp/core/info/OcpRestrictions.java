/*
 * Checks a package file name against the edition of the running OCP build. Each method parses the
 * name with EditionParser and tests the result against the set its OcpEdition allows. It then
 * passes that outcome, an error code and both editions to ExceptionUtils.illegalArgs. The edition
 * comes from the injected OcpBuildInfo bean, so these methods rely on Spring having wired that
 * field.
 */
package com.veldevel.ocp.core.info;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.util.ExceptionUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OcpRestrictions {

    @Autowired
    private OcpBuildInfo ocpBuildInfo;

    public void validateObSupported(String obRpmName) {
        OcpEdition ocpEdition = ocpBuildInfo.getEdition();
        ObEdition obEdition = EditionParser.parseObEdition(obRpmName);
        ExceptionUtils.illegalArgs(ocpEdition.supportedObEdition().contains(obEdition),
                ErrorCodes.OB_CLUSTER_RPM_EDITION_NOT_MATCH, obEdition, ocpEdition);
    }

    public void validateObProxySupported(String obproxyRpmName) {
        OcpEdition ocpEdition = ocpBuildInfo.getEdition();
        ObproxyEdition obproxyEdition = EditionParser.parseObProxyEdition(obproxyRpmName);
        ExceptionUtils.illegalArgs(ocpEdition.supportedObproxyEdition().contains(obproxyEdition),
                ErrorCodes.OBPROXY_RPM_EDITION_NOT_MATCH, obproxyEdition, ocpEdition);
    }

    public void validateBinlogSupported(String binlogRpmName) {
        OcpEdition ocpEdition = ocpBuildInfo.getEdition();
        BinlogEdition binlogEdition = EditionParser.parseBinlogEdition(binlogRpmName);
        ExceptionUtils.illegalArgs(ocpEdition.supportedBinlogEdition().contains(binlogEdition),
                ErrorCodes.BINLOG_RPM_EDITION_NOT_MATCH, binlogEdition, ocpEdition);
    }
}
