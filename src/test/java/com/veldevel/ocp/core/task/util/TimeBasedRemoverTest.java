/*
 * Checks that the remover with seven days of history removes dated log directories older than that
 * limit. A directory dated exactly seven days back is kept. In an old directory that holds other
 * files, only the .log files go and the directory stays. A directory whose name is not a yyyyMMdd
 * date is left alone.
 */
package com.veldevel.ocp.core.task.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Task-log directories older than the history are removed with their .log files.
 */
class TimeBasedRemoverTest {

    @Test
    void removesOnlyOldDatedDirectories(@TempDir Path root) throws Exception {
        Path old = logDir(root, LocalDate.now().minusDays(8));
        Path kept = logDir(root, LocalDate.now().minusDays(7));
        Path oldWithOther = logDir(root, LocalDate.now().minusDays(9));
        Files.writeString(oldWithOther.resolve("notes.txt"), "x");
        Path undated = Files.createDirectory(root.resolve("misc"));

        new TimeBasedRemover(root.toString(), 7).clean();

        assertFalse(Files.exists(old));
        assertTrue(Files.exists(kept.resolve("1.log")));
        assertFalse(Files.exists(oldWithOther.resolve("1.log")));
        assertTrue(Files.exists(oldWithOther.resolve("notes.txt")));
        assertTrue(Files.exists(undated));
    }

    private static Path logDir(Path root, LocalDate date) throws Exception {
        // Names the directory by its date in yyyyMMdd form and puts one .log file inside.
        Path dir = Files.createDirectory(root.resolve(date.format(DateTimeFormatter.ofPattern("yyyyMMdd"))));
        Files.writeString(dir.resolve("1.log"), "log");
        return dir;
    }
}
