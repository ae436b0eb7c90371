/*
 * Extracts files from an RPM package by piping rpm2cpio into cpio through /bin/sh, running from
 * inside the target directory, and checks package signatures with rpm -K. Each directory, package
 * path and in-package path is single-quoted before it goes into the command string. The paths
 * these methods return are built from the target directory and the in-package path; they are not
 * read from the command output.
 */
package com.veldevel.ocp.core.util.rpm;

import com.veldevel.ocp.common.util.ShellUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;

@Slf4j
public class RpmContentUtils {

    /**
     * cd makes cpio write relative to the target directory; -i extracts, and -d creates the
     * directories leading to each file.
     */
    private static final String EXTRACT_FILE_FROM_RPM = "cd %s && rpm2cpio %s | cpio -id %s";

    public static String extractFile(String rpmPath, String fileInRpmPath, String targetDirPath) throws IOException {
        File targetDir = new File(targetDirPath);
        FileUtils.forceMkdir(targetDir);
        File targetFile = new File(targetDir, fileInRpmPath);
        // cpio does not by default replace an existing file that is newer than the archive copy,
        // so any earlier copy is removed first.
        FileUtils.deleteQuietly(targetFile);
        String cmd = String.format(EXTRACT_FILE_FROM_RPM, shellQuote(targetDirPath), shellQuote(rpmPath),
                shellQuote(fileInRpmPath));
        ShellUtils.execute(new String[] {"/bin/sh", "-c", cmd});
        // The returned path is computed, not checked; this method does not confirm that the file
        // was extracted.
        return targetFile.toString();
    }

    /**
     * extract file list
     *
     * @param rpmPath
     * @param fileInRpmPathList
     * @param targetDirPath
     * @return key: fileInRpmPath; value: extractedPathInDest
     * @throws IOException
     */
    public static Map<String, String> extractFileList(String rpmPath, List<String> fileInRpmPathList, String targetDirPath)
            throws IOException {
        File targetDir = new File(targetDirPath);
        FileUtils.forceMkdir(targetDir);
        Map<String, String> result = new HashMap<>();
        // Duplicate paths collapse into a single map key, and an empty list leaves cpio with no
        // file patterns, so it extracts every member.
        for (String fileInRpmPath : fileInRpmPathList) {
            File targetFile = new File(targetDir, fileInRpmPath);
            FileUtils.deleteQuietly(targetFile);
            result.put(fileInRpmPath, targetFile.toString());
        }

        String cmd = String.format(EXTRACT_FILE_FROM_RPM, shellQuote(targetDirPath), shellQuote(rpmPath),
                fileInRpmPathList.stream().map(RpmContentUtils::shellQuote).collect(Collectors.joining(" ")));
        ShellUtils.execute(new String[] {"/bin/sh", "-c", cmd});
        return result;
    }

    /**
     * The arguments go straight to rpm without a shell, so no quoting is needed here.
     */
    public static String checkSignature(String rpmPath) throws IOException {
        return ShellUtils.execute(new String[] {"rpm", "-K", rpmPath});
    }

    // Wraps the value as a single shell word so it cannot inject further commands
    private static String shellQuote(String value) {
        // Example: a'b becomes 'a'\''b', which the shell reads as the single word a'b; null
        // becomes 'null' through String.valueOf.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }
}
