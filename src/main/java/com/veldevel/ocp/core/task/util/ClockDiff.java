/*
 * Runs the external clockdiff command against a destination host and parses its output into a
 * ClockDiffResult. The three public diff methods differ only in the flags they pass: none, -o or
 * -o1. ClockDiffMode.doRun maps an integer mode to one of them. An IOException, a nonzero exit
 * code, any error output, or output that does not split into exactly three space-separated fields
 * yields Optional.empty. The command timeout is read from the PropertyManager bean on each call.
 */
package com.veldevel.ocp.core.task.util;

import com.veldevel.ocp.core.property.PropertyManager;
import com.veldevel.ocp.core.util.BeanUtils;
import com.veldevel.ocp.core.util.LocalCommandExecutor;

import java.io.IOException;
import java.util.Arrays;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ClockDiff {

    private static final String EXECUTABLE = "clockdiff";

    public static long getTimeoutMillis() {
        // Fetched through BeanUtils on every call rather than kept in a field.
        return BeanUtils.getBean(PropertyManager.class).getClockDiffTimeoutMillis();
    }

    /**
     * Based on ICMP timestamp
     */
    public static Optional<ClockDiffResult> diffWithIcmpTimestamp(String destination) {
        return execute(new String[] {destination});
    }

    /**
     * Based on IP level timestamp with ICMP echo
     */
    public static Optional<ClockDiffResult> diffByIcmpEcho(String destination) {
        return execute(new String[] {"-o", destination});
    }

    /**
     * Based on IP level, three-term timestamp
     */
    public static Optional<ClockDiffResult> diffByIpTimestamp(String destination) {
        return execute(new String[] {"-o1", destination});
    }

    private static Optional<ClockDiffResult> execute(String[] args) {
        try {
            // Only IOException is caught here; a NumberFormatException thrown by parseResult on
            // non-numeric fields reaches the caller.
            LocalCommandExecutor.Result result = LocalCommandExecutor.exec(EXECUTABLE, args, getTimeoutMillis());
            return parseResult(result);
        } catch (IOException e) {
            log.warn("Clock-diff failed. args={}, exception={}. " +
                    "Please try other ocp.host.check.clock-diff.mode in System Parameters", args, e);
            return Optional.empty();
        }
    }

    private static Optional<ClockDiffResult> parseResult(LocalCommandExecutor.Result result) {
        // Any error output counts as failure even when the exit code is zero.
        if (result.getExitCode() != 0 || StringUtils.isNotBlank(result.getError())) {
            return Optional.empty();
        }
        String output = result.getOutput();
        // Splitting on a single space means the output must be exactly three tokens, for example
        // "1000 5 -3\n" gives currentMillis 1000, deltaMillis 5 and delta1Millis -3. A double
        // space would create an empty token and fail the length check.
        String[] outputArr = output.split(" ");
        if (outputArr.length != 3) {
            log.info("Parse clock diff result fail, output={}", output);
            return Optional.empty();
        }
        ClockDiffResult clockDiffResult = new ClockDiffResult();
        clockDiffResult.setCurrentMillis(Long.parseLong(outputArr[0]));
        clockDiffResult.setDeltaMillis(Long.parseLong(outputArr[1]));
        // Only the last token can carry the trailing newline, so only it is stripped before
        // parsing.
        clockDiffResult.setDelta1Millis(Long.parseLong(outputArr[2].replaceAll("\n", "")));
        return Optional.of(clockDiffResult);
    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ClockDiffResult {

        private long currentMillis;
        private long deltaMillis;
        private long delta1Millis;
    }

    /**
     * Clock-diff mode:
     * 0: ICMP timestamp
     * 1: IP level timestamp with ICMP echo
     * 2: IP level, three-term timestamp
     */
    public enum ClockDiffMode {

        ICMP_TIMESTAMP(0),
        IP_TIMESTAMP_WITH_ICMP_ECHO(1),
        THREE_TERM_IP_TIMESTAMP(2);

        private final int code;

        ClockDiffMode(int code) {
            this.code = code;
        }

        public static Optional<ClockDiffResult> doRun(int mode, String destination) {
            // Codes that match no constant, such as 7, fall back to ICMP_TIMESTAMP, the same as
            // code 0.
            ClockDiffMode diffMode = Arrays.stream(ClockDiffMode.values())
                    .filter(clockDiffMode -> clockDiffMode.code == mode)
                    .findFirst()
                    .orElse(ICMP_TIMESTAMP);

            switch (diffMode) {
                case IP_TIMESTAMP_WITH_ICMP_ECHO: return diffByIcmpEcho(destination);
                case THREE_TERM_IP_TIMESTAMP: return diffByIpTimestamp(destination);
                case ICMP_TIMESTAMP: return diffWithIcmpTimestamp(destination);
                default: return diffWithIcmpTimestamp(destination);
            }
        }

    }

}
