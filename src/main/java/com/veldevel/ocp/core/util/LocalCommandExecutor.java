/*
 * Runs a local program synchronously through Apache Commons Exec and buffers its stdout and stderr
 * in memory. It returns them with the exit code in a Result. Each call builds its own executor,
 * watchdog and buffers, so calls share no state. The one- and two-argument forms use a 10-second
 * timeout.
 */
package com.veldevel.ocp.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;

@Slf4j
public class LocalCommandExecutor {

    private static final long DEFAULT_TIMEOUT_MILLIS = 10_000;

    public static Result exec(final String executable) throws IOException {
        return exec(executable, null, DEFAULT_TIMEOUT_MILLIS);
    }

    public static Result exec(final String executable, String[] args) throws IOException {
        return exec(executable, args, DEFAULT_TIMEOUT_MILLIS);
    }

    /**
     * With DefaultExecutor's defaults, a non-zero exit raises ExecuteException, which is an
     * IOException. A run killed by the watchdog also throws. In both cases the buffered output is
     * not returned.
     */
    public static Result exec(final String executable, String[] args, final long timeoutMillis) throws IOException {
        log.info("Execute local command, executable={}, args={}, timeoutMillis={}", executable, args, timeoutMillis);

        CommandLine commandLine = new CommandLine(executable);
        if (args != null) {
            commandLine.addArguments(args);
        }

        DefaultExecutor executor = getExecutor(timeoutMillis);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayOutputStream errorStream = new ByteArrayOutputStream();
        // The whole output is held in memory, so a very chatty command grows these buffers without
        // bound.
        PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream, errorStream);
        executor.setStreamHandler(streamHandler);

        int exitCode = executor.execute(commandLine);

        // Decoded after the process has finished, so multi-byte UTF-8 characters split across
        // reads are still joined correctly.
        String out = outputStream.toString(StandardCharsets.UTF_8.name());
        String error = errorStream.toString(StandardCharsets.UTF_8.name());

        log.info("Execute local command, exitCode={}, out={}, error={}", exitCode, out, error);

        return new Result(exitCode, out, error);
    }

    private static DefaultExecutor getExecutor(final long timeoutMillis) {
        // The watchdog kills the process once timeoutMillis has elapsed.
        ExecuteWatchdog watchdog = new ExecuteWatchdog(timeoutMillis);
        DefaultExecutor executor = new DefaultExecutor();
        executor.setWatchdog(watchdog);
        return executor;
    }

    /**
     * Immutable holder for one run: the exit code plus the decoded stdout and stderr text.
     */
    @Getter
    @AllArgsConstructor
    public static class Result {
        private final int exitCode;
        private final String output;
        private final String error;
    }

}
