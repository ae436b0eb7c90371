/*
 * Drives the task engine end to end through the task manager. It covers sequential and parallel
 * subtasks, context passing, per-subtask logs, retry, rollback order, retry counts, disregardable
 * failures, rollback prohibition and cycle detection in the template builder. Subtasks record each
 * run, rollback and retry into a shared list that the tests then read. A shared flag decides
 * whether the flaky subtask fails. A polling helper waits for the task to reach a terminal state,
 * because submission returns before the task ends.
 */
package com.veldevel.ocp.core.task.engine.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.exception.UnsupportedMethodException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.task.SubtaskLogRepository;
import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskLogEntity;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.common.SplitMethod;
import com.veldevel.ocp.core.task.engine.constants.TaskState;
import com.veldevel.ocp.core.task.engine.model.SubtaskInstance;
import com.veldevel.ocp.core.task.engine.model.TaskInstance;
import com.veldevel.ocp.core.task.runtime.Node;
import com.veldevel.ocp.core.task.runtime.Subtask;
import com.veldevel.ocp.core.task.runtime.Template;
import com.veldevel.ocp.core.task.runtime.TemplateBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class TaskInstanceManagerTest {

    /**
     * Subtasks run on engine threads, so the shared list is synchronized. It is cleared before
     * each test.
     */
    static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile so that a change made on the test thread is seen by the engine thread running the
     * flaky subtask.
     */
    static volatile boolean flakyFails;

    @Autowired
    private TaskInstanceManager taskInstanceManager;
    @Autowired
    private SubtaskLogRepository subtaskLogRepository;

    @BeforeEach
    void reset() {
        CALLS.clear();
        flakyFails = true;
    }

    @Test
    void runsSubtasksThenSplitWithContextAndLogs() throws Exception {
        Context context = new Context();
        context.getListMap().put("values", List.of("a", "b"));
        Template template = new TemplateBuilder().name("engine test").andThen(new Node(new First()))
                .andThen(new Node(new Second())).andThen(new Split(), "values", SplitMethod.PARALLEL).build();

        // The template runs First and then Second, and Split fans out over the two-element
        // "values" list. That makes four subtask instances: First, Second and one Split per
        // element.
        TaskInstance task = await(taskInstanceManager.submitTaskBySystem(template, context).getId());

        assertEquals(TaskState.SUCCESSFUL, task.getStatus());
        assertEquals(4, task.getSubtasks().size());
        // "12" comes from First writing "1" and Second appending "2", which shows that an earlier
        // subtask's output reaches a later one.
        assertEquals("12", task.getContext().get("second"));
        // The branch for "a" reads "12" and appends its own value, giving "12a", and it stores the
        // result under its own key.
        assertEquals("12a", task.getContext().get("split_a"));
        assertEquals("12b", task.getContext().get("split_b"));
        for (SubtaskInstance subtask : task.getSubtasks()) {
            List<SubtaskLogEntity> logs = subtaskLogRepository.findAllBySubtaskInstanceId(subtask.getId());
            // Each subtask's log holds the "ran" line logged in Recording.run, which shows that
            // logging inside a subtask is captured per subtask instance.
            assertTrue(new String(logs.get(0).getLogContent()).contains("ran " + subtask.getName()));
        }
    }

    @Test
    void failedTaskIsRetriedThroughRetry() throws Exception {
        Long id = taskInstanceManager.submitTaskBySystem(flakyTemplate(), new Context()).getId();
        assertEquals(TaskState.FAILED, await(id).getStatus());

        // Clearing the flag before the retry lets Flaky succeed on its second attempt.
        flakyFails = false;
        taskInstanceManager.retryTask(id);

        assertEquals(TaskState.SUCCESSFUL, await(id).getStatus());
        // Only Flaky's retry hook is recorded. First had already succeeded and is not retried.
        assertEquals(List.of("Flaky-retry"), CALLS.stream().filter(call -> call.endsWith("retry")).toList());
    }

    @Test
    void rollbackRollsBackSubtasksThatRanLastFirst() throws Exception {
        Long id = taskInstanceManager.submitTaskBySystem(flakyTemplate(), new Context()).getId();
        assertEquals(TaskState.FAILED, await(id).getStatus());

        taskInstanceManager.rollbackTask(id);

        assertEquals(TaskState.SUCCESSFUL, await(id).getStatus());
        // Rollback undoes subtasks in the reverse order they ran: Flaky first, then First.
        assertEquals(List.of("Flaky-rollback", "First-rollback"),
                CALLS.stream().filter(call -> call.endsWith("rollback")).toList());
    }

    @Test
    void retryCountDisregardableAndProhibitedRollback() throws Exception {
        Template template = new TemplateBuilder().name("rules test").andThen(new Node(new FailsTwice()))
                .andThen(new Node(new Disregardable())).andThen(new Node(new First())).build();
        TaskInstance task = await(taskInstanceManager.submitTaskBySystem(template, new Context()).getId());

        assertEquals(TaskState.SUCCESSFUL, task.getStatus());
        // FailsTwice has a retry count of 2, so it runs three times. The task stays successful
        // even though Disregardable throws, and First still runs after it.
        assertEquals(List.of("FailsTwice-run", "FailsTwice-run", "FailsTwice-run", "Disregardable-run", "First-run"),
                CALLS);
        // The disregardable subtask prohibits rollback, and so does the flaky template.
        Template prohibited = flakyTemplate();
        prohibited.setProhibitRollback(true);
        Long flakyId = taskInstanceManager.submitTaskBySystem(prohibited, new Context()).getId();
        assertEquals(TaskState.FAILED, await(flakyId).getStatus());
        // One task is blocked by the disregardable subtask's own flag, and the other by the
        // template flag. Both refuse rollback with the unsupported-method code.
        for (Long id : List.of(task.getId(), flakyId)) {
            UnsupportedMethodException e =
                    assertThrows(UnsupportedMethodException.class, () -> taskInstanceManager.rollbackTask(id));
            assertEquals(ErrorCodes.COMMON_UNSUPPORTED_METHOD, e.getErrorCode());
        }
        // Gives any rollback the engine might start in the background time to record a call before
        // the list is checked.
        Thread.sleep(500);
        assertTrue(CALLS.stream().noneMatch(call -> call.endsWith("rollback")));
    }

    @Test
    void templateBuilderRefusesCycle() {
        Node node = new Node(new First());
        TemplateBuilder builder = new TemplateBuilder().andThen(node).andThen(new Node(new Second()));
        UnexpectedException e = assertThrows(UnexpectedException.class, () -> builder.andThen(node));
        assertEquals(ErrorCodes.CYCLE_EXISTS, e.getErrorCode());
    }

    private Template flakyTemplate() {
        return new TemplateBuilder().name("flaky test").andThen(new Node(new First()))
                .andThen(new Node(new Flaky())).build();
    }

    /**
     * Polls every 100 ms for up to 300 times, about 30 seconds, and returns on the first terminal
     * state.
     */
    private TaskInstance await(Long id) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            TaskInstance task = taskInstanceManager.getTaskInstance(id);
            if (task.getStatus().isTerminateState()) {
                return task;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("task " + id + " did not end");
    }

    /**
     * Builds an output context that holds a single string entry.
     */
    private static Context of(String key, String value) {
        Context context = new Context();
        context.getStringMap().put(key, value);
        return context;
    }

    @Slf4j
    public abstract static class Recording implements Subtask {

        @Override
        public String getName() {
            return getClass().getSimpleName();
        }

        @Override
        public int getDefaultTimeout() {
            return 30;
        }

        @Override
        public Context run(Context context) {
            log.info("ran {}", getName());
            CALLS.add(getName() + "-run");
            return result(context);
        }

        abstract Context result(Context context);

        @Override
        public Context rollback(Context context) {
            CALLS.add(getName() + "-rollback");
            return context;
        }

        @Override
        public void cancel() {
        }
    }

    public static class First extends Recording {
        @Override
        Context result(Context context) {
            return of("first", "1");
        }
    }

    public static class Second extends Recording {
        @Override
        Context result(Context context) {
            return of("second", context.get("first") + "2");
        }
    }

    public static class Split extends Recording {
        @Override
        Context result(Context context) {
            // Returns this branch's element of the "values" list.
            String value = context.getParallelValue("values");
            return of("split_" + value, context.get("second") + value);
        }
    }

    public static class FailsTwice extends Recording {
        @Override
        public int getRetryCount() {
            return 2;
        }

        @Override
        Context result(Context context) {
            // run records the call before result is invoked, so the counts on the three calls are
            // 1, 2 and 3. Only the third call passes and returns an empty context.
            if (CALLS.stream().filter("FailsTwice-run"::equals).count() <= 2) {
                throw new IllegalStateException("fails twice");
            }
            return new Context();
        }
    }

    public static class Disregardable extends Recording {
        @Override
        public boolean disregardable() {
            return true;
        }

        @Override
        public boolean prohibitRollback() {
            return true;
        }

        @Override
        Context result(Context context) {
            throw new IllegalStateException("disregarded");
        }
    }

    public static class Flaky extends Recording {
        @Override
        Context result(Context context) {
            if (flakyFails) {
                throw new IllegalStateException("flaky fails");
            }
            return new Context();
        }

        @Override
        public Context retry(Context context) {
            CALLS.add(getName() + "-retry");
            // Records the call and then hands over to the interface's own retry behaviour.
            return super.retry(context);
        }
    }
}
