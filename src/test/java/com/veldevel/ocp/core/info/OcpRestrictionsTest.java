/*
 * Runs against a Spring Boot context. It checks the reported build info, then the validations that
 * accept or reject package file names by edition. The second test covers EditionParser's
 * classification of names. It sets a configurable pattern for third-party community packages
 * through the shared EditionSpecificProperty bean and resets it in a finally block.
 */
package com.veldevel.ocp.core.info;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.veldevel.ocp.core.exception.IllegalArgumentException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.property.EditionSpecificProperty;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Build info from the build's own build-info and git properties, edition checks of package
 * names.
 */
@SpringBootTest
class OcpRestrictionsTest {

    @Autowired
    private OcpBuildInfo ocpBuildInfo;
    @Autowired
    private OcpRestrictions ocpRestrictions;
    @Autowired
    private EditionSpecificProperty editionSpecificProperty;

    @Test
    void enterpriseBuildAcceptsOnlyEnterprisePackages() {
        assertEquals("ocp-core", ocpBuildInfo.getArtifact());
        // The build reports ENTERPRISE, which is why the enterprise package names below pass and
        // the "-ce" ones fail.
        assertEquals(OcpEdition.ENTERPRISE, ocpBuildInfo.getEdition());
        assertNotNull(ocpBuildInfo.getBuildTime());
        assertNotNull(ocpBuildInfo.getCommitId());

        // Each accepted name returns normally; a rejected name throws.
        ocpRestrictions.validateObSupported("oceanbase-4.2.0.0-100010012024062011.el8.x86_64.rpm");
        ocpRestrictions.validateObProxySupported("obproxy-4.3.5.2-0727000001.el7.x86_64.rpm");
        ocpRestrictions.validateBinlogSupported("obbinlog-4.2.0.0-100000292024102921.el7.x86_64.rpm");
        // This is the project's own IllegalArgumentException, which carries an error code that can
        // be checked.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> ocpRestrictions.validateObSupported("oceanbase-ce-4.2.3.0-100010032024080719.el8.x86_64.rpm"));
        assertEquals(ErrorCodes.OB_CLUSTER_RPM_EDITION_NOT_MATCH, e.getErrorCode());
        assertThrows(IllegalArgumentException.class,
                () -> ocpRestrictions.validateObProxySupported("obproxy-ce-4.3.1.0-100000102024081520.el7.aarch64"));
        // A name without the edition and version pattern is rejected as well.
        assertThrows(IllegalArgumentException.class, () -> ocpRestrictions.validateBinlogSupported("obbinlog.tar.gz"));
    }

    @Test
    void thirdPartyCommunityNamesComeFromTheSetting() {
        String name = "oceanbase-acme-4.2.1.0-100000022023121120.el7.x86_64.rpm";
        // Before the pattern is set, the vendor name matches nothing known.
        assertEquals(ObEdition.UNRECOGNIZED, EditionParser.parseObEdition(name));
        // EditionParser's static methods see this bean's setting, so the change takes effect at
        // once.
        editionSpecificProperty.setCeEditionObRegex("^oceanbase-acme-.*");
        try {
            assertEquals(ObEdition.THIRD_PARTY_COMMUNITY, EditionParser.parseObEdition(name));
            // The name is the segment after "oceanbase-": acme here, standalone and ce below.
            assertEquals("acme", EditionParser.parseObEditionName(name));
            // The official patterns are checked first.
            assertEquals(ObEdition.ENTERPRISE,
                    EditionParser.parseObEdition("oceanbase-standalone-4.2.5-3.0.2.20240822111811.el7.x86_64"));
            assertEquals("standalone",
                    EditionParser.parseObEditionName("oceanbase-standalone-4.2.5-3.0.2.20240822111811.el7.x86_64"));
            assertEquals("ce", EditionParser.parseObEditionName("oceanbase-ce-4.2.3.0-100010032024080719.el8.x86_64"));
        } finally {
            // The bean is shared by every test that uses this context, so the pattern is reset
            // even when an assertion fails.
            editionSpecificProperty.setCeEditionObRegex("");
        }
    }
}
