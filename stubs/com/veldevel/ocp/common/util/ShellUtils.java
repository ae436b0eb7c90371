// Stand-in for the maker's common ShellUtils: runs a command and returns its output.
package com.veldevel.ocp.common.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ShellUtils {

    private ShellUtils() {
    }

    /**
     * Returns stdout and stderr together; a non-zero exit throws IOException carrying the output.
     */
    public static String execute(String[] command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int exitCode;
        try {
            exitCode = process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while running " + String.join(" ", command), e);
        }
        if (exitCode != 0) {
            throw new IOException("Command " + String.join(" ", command) + " exited with " + exitCode + ": " + output);
        }
        return output;
    }
}
