/*
 * Tests RpmParser both on file names alone and on a package built at run time. The first test
 * splits names into name, version, build number, OS and architecture, and maps them to a file type
 * and an LSE mark. The second test needs rpmbuild and rpm on the PATH. It builds a noarch package
 * from an inline spec in a temp dir and renames it so the name carries nothing. It then reads the
 * header, extracts a file and checks the digests with RpmContentUtils.
 */
package com.veldevel.ocp.core.util.rpm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldevel.ocp.core.constant.compute.LseMark;
import com.veldevel.ocp.core.constant.file.FileType;
import com.veldevel.ocp.core.exception.IllegalArgumentException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Package names parsed, and a real RPM (built here with rpmbuild) queried, unpacked and
 * checked.
 */
class RpmParserTest {

    /**
     * The spec packages one file, /opt/demo/conf.txt, containing "hello", so rpmbuild writes
     * RPMS/noarch/demo-tool-1.2.3-5.el7.noarch.rpm under the top dir.
     */
    private static final String SPEC = String.join("\n",
            "Name: demo-tool", "Version: 1.2.3", "Release: 5.el7", "Summary: demo", "License: MIT",
            "BuildArch: noarch", "%description", "demo", "%install", "mkdir -p %{buildroot}/opt/demo",
            "echo hello > %{buildroot}/opt/demo/conf.txt", "%files", "/opt/demo/conf.txt", "");

    @Test
    void parsesPackageNames() {
        RpmPackageInfo info = RpmParser.parse("oceanbase-ce-4.2.3.0-100010032024080719.el8.aarch64.rpm");
        assertEquals("oceanbase-ce", info.getName());
        assertEquals("4.2.3.0", info.getVersion());
        assertEquals("100010032024080719", info.getBuildNumber());
        assertEquals("el8", info.getOperatingSystem());
        assertEquals("aarch64", info.getArchitecture());
        assertEquals(FileType.OB_SERVER_INSTALL_PACKAGE, info.getType());
        // A name without a nonlse segment gets the LSE mark.
        assertEquals(LseMark.LSE, info.getLseMark());
        // A nonlse segment between the build number and the OS gives NON_LSE.
        assertEquals(LseMark.NON_LSE,
                RpmParser.parse("oceanbase-4.3.2.0-101010042024111121.nonlse.el8.aarch64.rpm").getLseMark());
        assertEquals(FileType.OBPROXY_INSTALL_PACKAGE,
                RpmParser.parse("obproxy-ce-4.3.1.0-100000102024081520.el7.x86_64.rpm").getType());
        // oceanbase-ce-libs maps to the libs type, not the server type, even though it starts with
        // oceanbase-ce.
        assertEquals(FileType.OB_CE_LIBS_PACKAGE,
                RpmParser.parse("oceanbase-ce-libs-4.2.3.0-100010032024080719.el8.x86_64.rpm").getType());

        assertTrue(RpmParser.isValidRpmPackageName("demo-tool-1.2.3-5.el7.noarch.rpm"));
        // Without the .rpm suffix the name is not accepted.
        assertFalse(RpmParser.isValidRpmPackageName("demo-tool-1.2.3-5.el7.noarch"));
        assertFalse(RpmParser.parseOptional("demo-tool.tar.gz").isPresent());
        // parseOptional gives empty where parse throws the project's own IllegalArgumentException,
        // not java.lang's.
        assertThrows(IllegalArgumentException.class, () -> RpmParser.parse("demo-tool.tar.gz"));
    }

    @Test
    void readsARealPackage(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("demo.spec"), SPEC);
        // _topdir keeps rpmbuild's tree inside the temp dir; stderr is merged into stdout and both
        // are discarded, so no unread pipe can stall the build.
        Process build = new ProcessBuilder("rpmbuild", "--define", "_topdir " + dir.resolve("top"), "-bb",
                dir.resolve("demo.spec").toString()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Exit code 0 means rpmbuild succeeded; anything else fails the test before the file is
        // moved.
        assertEquals(0, build.waitFor());
        Path renamed = dir.resolve("renamed.rpm");
        // The new name holds no version, so only the package header can tell what it is.
        Files.move(dir.resolve("top/RPMS/noarch/demo-tool-1.2.3-5.el7.noarch.rpm"), renamed);

        // The file name says nothing, so the header is read with rpm -pq.
        assertFalse(RpmParser.parseOptional("renamed.rpm", null).isPresent());
        RpmPackageInfo info = RpmParser.parseOptional("renamed.rpm", renamed.toString()).orElseThrow();
        // The file name is rebuilt from the header fields, which gives the original
        // demo-tool-1.2.3-5.el7.noarch.rpm.
        assertEquals("demo-tool-1.2.3-5.el7.noarch.rpm", info.getFileName());
        // demo-tool matches no known product, so the type falls back to OTHERS_RPM.
        assertEquals(FileType.OTHERS_RPM, info.getType());

        // The path is given as it appears in the payload, with a leading "./"; the method returns
        // where the file was written under out.
        String extracted = RpmContentUtils.extractFile(renamed.toString(), "./opt/demo/conf.txt",
                dir.resolve("out").toString());
        // echo added the trailing newline.
        assertEquals("hello\n", Files.readString(new File(extracted).toPath()));
        // rpmbuild does not sign by default, so only the "digests OK" part of the check output is
        // asserted.
        assertTrue(RpmContentUtils.checkSignature(renamed.toString()).contains("digests OK"));
    }
}
