/*
 * Removes dated subdirectories of a task log directory once they are older than maxHistory days.
 * clean lists the top-level entries and keeps only directories whose name parses as yyyyMMdd and
 * falls before the cutoff. It passes each of these to deleteDir, which deletes the .log files
 * directly inside. deleteDir then deletes the directory itself only if nothing else was found
 * there. Failures are logged and skipped, so one bad directory does not stop the rest.
 */
package com.veldevel.ocp.core.task.util;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.Predicate;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TimeBasedRemover {

    private final String taskLogDir;
    private final int maxHistory;

    public TimeBasedRemover(String taskLogDir, int maxHistory) {
        this.taskLogDir = taskLogDir;
        this.maxHistory = maxHistory;
        log.info("TaskLogDir={}, maxHistory={}", taskLogDir, maxHistory);
    }

    public void clean() {
        // The cutoff is exclusive. With maxHistory 7, a directory named for exactly seven days ago
        // is kept and one for eight days ago is deleted.
        LocalDate earliestDate = LocalDate.now().minusDays(maxHistory);
        Predicate<String> deletable = s -> {
            try {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern("yyyyMMdd")).isBefore(earliestDate);
            } catch (Exception e) {
                // Names that are not yyyyMMdd dates, such as other folders, are treated as not
                // deletable rather than aborting the scan.
                log.info("Parse dir name failed, name={}, errMsg={}", s, e.getMessage());
                return false;
            }
        };

        File dir = new File(taskLogDir);
        if (!dir.exists() || !dir.isDirectory()) {
            log.info("Illegal task log dir, dir not exist, dir={}", taskLogDir);
            return;
        }

        File[] fileList = dir.listFiles();
        if (fileList == null) {
            return;
        }
        for (File file : fileList) {
            if (!file.isDirectory() || !deletable.test(file.getName())) {
                continue;
            }
            try {
                deleteDir(file);
            } catch (Exception e) {
                log.info("Delete dir failed, path={}, errMsg={}", file.getName(), e.getMessage());
            }
        }
    }

    private void deleteDir(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path cannot be listed; removing the directory is still
        // attempted.
        if (files == null) {
            boolean delete = dir.delete();
            log.info("Delete task dir, name={}, result={}", dir.getName(), delete);
            return;
        }
        boolean allFileDeleted = true;
        for (File file : files) {
            // Only regular files ending in .log are removed. Any subdirectory or other file marks
            // the directory as not empty, so it is kept.
            if (file.isFile() && file.getName().endsWith(".log")) {
                try {
                    boolean delete = file.delete();
                    log.info("Delete task file, name={}, result={}", file.getName(), delete);
                } catch (Exception e) {
                    log.info("Delete task file failed, name={}, errMsg={}", file.getName(), e.getMessage());
                }
            } else {
                allFileDeleted = false;
            }
        }
        // File.delete removes only an empty directory, so the logged result is false if a .log
        // file above failed to delete.
        if (allFileDeleted) {
            boolean delete = dir.delete();
            log.info("Delete task dir, name={}, result={}", dir.getName(), delete);
        }
    }
}
