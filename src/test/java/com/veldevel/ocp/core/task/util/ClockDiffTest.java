/*
 * Checks local command execution and the clock-difference helpers. A successful echo returns exit
 * code 0 and its output with the trailing newline. A non-zero exit and a run past its 200 ms
 * timeout both surface as IOException. Each of the three clockdiff modes against the loopback
 * address must report a delta under one second. A host under the reserved .invalid name yields an
 * empty result rather than an exception.
 */
package com.veldevel.ocp.core.task.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldevel.ocp.core.util.LocalCommandExecutor;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Local commands and the clock difference to a host, measured with clockdiff.
 */
@SpringBootTest
class ClockDiffTest {

    @Test
    void measuresTheClockDifferenceToThisHost() throws IOException {
        LocalCommandExecutor.Result result = LocalCommandExecutor.exec("echo", new String[] {"hello"});
        assertEquals(0, result.getExitCode());
        assertEquals("hello\n", result.getOutput());
        assertThrows(IOException.class, () -> LocalCommandExecutor.exec("false"));
        assertThrows(IOException.class, () -> LocalCommandExecutor.exec("sleep", new String[] {"5"}, 200));

        for (int mode = 0; mode < 3; mode++) {
            ClockDiff.ClockDiffResult diff = ClockDiff.ClockDiffMode.doRun(mode, "127.0.0.1").orElseThrow();
            assertTrue(Math.abs(diff.getDeltaMillis()) < 1000);
            assertTrue(diff.getCurrentMillis() > 0);
        }
        assertFalse(ClockDiff.diffWithIcmpTimestamp("no-such-host.invalid").isPresent());
    }
}
