package com.veldevel.ocp.core.task.engine.coordinator;

import com.veldevel.ocp.core.exception.UnsupportedMethodException;
import com.veldevel.ocp.core.metadb.repo.task.SubtaskDependencyRepository;
import com.veldevel.ocp.core.metadb.repo.task.SubtaskInstanceRepository;
import com.veldevel.ocp.core.metadb.repo.task.SubtaskLogRepository;
import com.veldevel.ocp.core.metadb.repo.task.TaskInstanceRepository;
import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskDependencyEntity;
import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskInstanceEntity;
import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskLogEntity;
import com.veldevel.ocp.core.metadb.repo.task.model.TaskInstanceEntity;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.common.ContextKey;
import com.veldevel.ocp.core.task.common.SplitMethod;
import com.veldevel.ocp.core.task.common.SubtaskOperation;
import com.veldevel.ocp.core.task.common.TaskConstants;
import com.veldevel.ocp.core.task.engine.constants.SubtaskState;
import com.veldevel.ocp.core.task.engine.constants.TaskState;
import com.veldevel.ocp.core.task.engine.model.SubtaskInstance;
import com.veldevel.ocp.core.task.engine.model.TaskInstance;
import com.veldevel.ocp.core.task.runtime.Node;
import com.veldevel.ocp.core.task.runtime.Subtask;
import com.veldevel.ocp.core.task.runtime.Template;

import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Runs the subtasks of stored tasks: each once its upstream subtasks succeeded or were disregarded,
 * under its timeout, with the task context; what it returns is merged into that context. The DAG
 * is stored as subtask_dependencies, so retry and rollback need only the stored rows.
 */
@Slf4j
public class TaskCoordinator {

    private final TaskInstanceRepository taskInstanceRepository;
    private final SubtaskInstanceRepository subtaskInstanceRepository;
    private final SubtaskDependencyRepository subtaskDependencyRepository;
    private final SubtaskLogRepository subtaskLogRepository;
    /**
     * Grows without bound: a task's run waits on its subtasks, and each subtask on its own call.
     */
    private final ExecutorService executor;

    public TaskCoordinator(TaskInstanceRepository taskInstanceRepository,
            SubtaskInstanceRepository subtaskInstanceRepository,
            SubtaskDependencyRepository subtaskDependencyRepository, SubtaskLogRepository subtaskLogRepository,
            ExecutorService executor) {
        this.taskInstanceRepository = taskInstanceRepository;
        this.subtaskInstanceRepository = subtaskInstanceRepository;
        this.subtaskDependencyRepository = subtaskDependencyRepository;
        this.subtaskLogRepository = subtaskLogRepository;
        this.executor = executor;
        SubtaskLogCollector.install();
        TaskEngineReadiness.markReady();
    }

    /**
     * Stores the subtasks of a stored task, one per node or one per value the submitted context
     * holds under a split node's key, in DAG order so that ids ascend along the edges, and starts
     * the task.
     */
    public void submit(TaskInstanceEntity task, Template template) {
        Map<Node, Set<Long>> exits = new HashMap<>();
        for (Node node : sort(template)) {
            Set<Long> upstreamExits = new LinkedHashSet<>();
            node.getUpstreams().forEach(upstream -> upstreamExits.addAll(exits.get(upstream)));
            if (StringUtils.isEmpty(node.getSplitKey())) {
                exits.put(node, Set.of(store(task, node, TaskConstants.NO_PARALLEL_IDX, upstreamExits)));
                continue;
            }
            boolean serial = node.getSplitMethod() == SplitMethod.SERIAL;
            List<String> values = ListUtils.emptyIfNull(task.getContext().getList(node.getSplitKey()));
            Set<Long> parents = upstreamExits;
            Set<Long> branches = new LinkedHashSet<>();
            for (int i = 0; i < values.size(); i++) {
                Long id = store(task, node, i, parents);
                branches.add(id);
                if (serial) {
                    parents = Set.of(id);
                }
            }
            // A serial split ends at its last branch; a split over no values passes its upstreams on.
            exits.put(node, serial || values.isEmpty() ? parents : branches);
        }
        start(task.getId(), () -> execute(task.getId(), Set.of()));
    }

    /**
     * The failed subtasks run again through their retry, then the subtasks after them.
     */
    public void retry(Long taskId) {
        Set<Long> retryIds = new HashSet<>();
        for (SubtaskInstanceEntity subtask : subtasksOf(taskId).values()) {
            if (subtask.getState() == SubtaskState.FAILED) {
                subtask.setState(SubtaskState.PENDING);
                subtaskInstanceRepository.save(subtask);
                retryIds.add(subtask.getId());
            }
        }
        taskInstanceRepository.updateStateById(taskId, TaskState.RUNNING);
        start(taskId, () -> execute(taskId, retryIds));
    }

    /**
     * The subtasks that ran are rolled back one by one, the last one first; a rolled back subtask
     * is PENDING again, as if it never ran. Refused when the template or a subtask that ran
     * prohibits rollback.
     */
    public void rollback(Long taskId) {
        TaskInstanceEntity task = taskInstanceRepository.findById(taskId).orElseThrow();
        if (Boolean.parseBoolean(task.getContext().get(ContextKey.PROHIBIT_ROLLBACK))
                || ran(task).stream().anyMatch(subtask -> declared(subtask, Subtask::prohibitRollback, false))) {
            throw new UnsupportedMethodException();
        }
        taskInstanceRepository.updateStateById(taskId, TaskState.RUNNING);
        start(taskId, () -> rollbackSubtasks(taskId));
    }

    /**
     * The task loaded through TaskInstanceRepository.findById, with its subtasks.
     */
    public TaskInstance toTaskInstance(TaskInstanceEntity entity) {
        TaskInstance taskInstance = new TaskInstance();
        taskInstance.setId(entity.getId());
        taskInstance.setName(entity.getName());
        taskInstance.setStatus(entity.getState());
        taskInstance.setContext(entity.getContext());
        taskInstance.setSubtasks(subtasksOf(entity).values().stream().map(subtask -> {
            SubtaskInstance subtaskInstance = new SubtaskInstance();
            subtaskInstance.setId(subtask.getId());
            subtaskInstance.setName(subtask.getName());
            subtaskInstance.setStatus(subtask.getState());
            subtaskInstance.setContext(subtask.getContext());
            return subtaskInstance;
        }).collect(Collectors.toCollection(LinkedHashSet::new)));
        return taskInstance;
    }

    private static List<Node> sort(Template template) {
        Map<Node, Integer> waiting = new HashMap<>();
        template.getNodes().forEach(node -> waiting.put(node, node.getUpstreams().size()));
        Deque<Node> ready = template.getNodes().stream().filter(node -> node.getUpstreams().isEmpty())
                .collect(Collectors.toCollection(ArrayDeque::new));
        List<Node> sorted = new ArrayList<>();
        while (!ready.isEmpty()) {
            Node node = ready.poll();
            sorted.add(node);
            for (Node downstream : node.getDownstreams()) {
                if (waiting.merge(downstream, -1, Integer::sum) == 0) {
                    ready.add(downstream);
                }
            }
        }
        return sorted;
    }

    private Long store(TaskInstanceEntity task, Node node, int parallelIdx, Set<Long> parents) {
        SubtaskInstanceEntity subtask = new SubtaskInstanceEntity();
        subtask.setTaskId(task.getId());
        subtask.setName(node.getSubtask().getName());
        subtask.setClassName(node.getSubtask().getClass().getName());
        subtask.setParallelIdx(parallelIdx);
        subtask.setState(SubtaskState.PENDING);
        Long id = subtaskInstanceRepository.save(subtask).getId();
        parents.forEach(parent -> subtaskDependencyRepository.save(
                SubtaskDependencyEntity.builder().parentId(parent).childId(id).build()));
        return id;
    }

    /**
     * Runs work once the surrounding transaction, if any, has committed what it needs.
     */
    private void start(Long taskId, Work work) {
        Runnable guarded = () -> {
            try {
                work.run();
            } catch (Exception e) {
                log.error("task {} stopped", taskId, e);
                taskInstanceRepository.updateStateById(taskId, TaskState.FAILED);
            }
        };
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCommit() {
                    executor.execute(guarded);
                }
            });
        } else {
            executor.execute(guarded);
        }
    }

    private interface Work {
        void run() throws Exception;
    }

    private Map<Long, SubtaskInstanceEntity> subtasksOf(Long taskId) {
        return subtasksOf(taskInstanceRepository.findById(taskId).orElseThrow());
    }

    /**
     * The subtasks of a task loaded through TaskInstanceRepository.findById, by id.
     */
    private static Map<Long, SubtaskInstanceEntity> subtasksOf(TaskInstanceEntity task) {
        return task.getSubtasks().stream().sorted(Comparator.comparing(SubtaskInstanceEntity::getId))
                .collect(Collectors.toMap(SubtaskInstanceEntity::getId, subtask -> subtask, (a, b) -> a,
                        LinkedHashMap::new));
    }

    private void execute(Long taskId, Set<Long> retryIds) throws InterruptedException {
        TaskInstanceEntity task = taskInstanceRepository.findById(taskId).orElseThrow();
        Map<Long, SubtaskInstanceEntity> subtasks = subtasksOf(task);
        Map<Long, List<Long>> parents = subtaskDependencyRepository.findAllParentByChildIdIn(subtasks.keySet())
                .stream().collect(Collectors.groupingBy(SubtaskDependencyEntity::getChildId,
                        Collectors.mapping(SubtaskDependencyEntity::getParentId, Collectors.toList())));
        CompletionService<Context> completion = new ExecutorCompletionService<>(executor);
        Map<Future<Context>, SubtaskInstanceEntity> running = new HashMap<>();
        boolean failed = false;
        while (true) {
            // After a failure no further subtask starts; the running ones finish.
            for (SubtaskInstanceEntity subtask : failed ? List.<SubtaskInstanceEntity>of() : subtasks.values()) {
                if (subtask.getState() != SubtaskState.PENDING || !parents.getOrDefault(subtask.getId(), List.of())
                        .stream().allMatch(parent -> subtasks.get(parent).getState().isOkOrDisregarded())) {
                    continue;
                }
                SubtaskOperation operation = retryIds.contains(subtask.getId())
                        ? SubtaskOperation.RETRY : SubtaskOperation.EXECUTE;
                Context input = new Context(task.getContext());
                input.setParallelIdx(subtask.getParallelIdx());
                input.put(ContextKey.TASK_INSTANCE_ID, taskId);
                input.put(ContextKey.SUB_TASK_INSTANCE_ID, subtask.getId());
                input.put(ContextKey.TASK_OPERATION, operation.getValue());
                subtask.setContext(input);
                subtask.setState(SubtaskState.RUNNING);
                subtask.setStartTime(OffsetDateTime.now());
                subtaskInstanceRepository.save(subtask);
                running.put(completion.submit(() -> invokeWithRetries(subtask, operation, input)), subtask);
            }
            if (running.isEmpty()) {
                break;
            }
            Future<Context> done = completion.take();
            SubtaskInstanceEntity subtask = running.remove(done);
            try {
                Context output = done.get();
                if (output != null) {
                    subtask.getContext().merge(output);
                    task.getContext().merge(output);
                }
                subtask.setState(SubtaskState.SUCCESSFUL);
            } catch (ExecutionException e) {
                // A disregardable subtask's failure lets the subtasks after it go on.
                boolean disregarded = declared(subtask, Subtask::disregardable, false);
                subtask.setState(disregarded ? SubtaskState.DISREGARDED : SubtaskState.FAILED);
                failed |= !disregarded;
            }
            subtask.setEndTime(OffsetDateTime.now());
            subtaskInstanceRepository.save(subtask);
            taskInstanceRepository.save(task);
        }
        finish(task, failed ? TaskState.FAILED : TaskState.SUCCESSFUL);
    }

    /**
     * The subtasks that ran, the last one first.
     */
    private static List<SubtaskInstanceEntity> ran(TaskInstanceEntity task) {
        return subtasksOf(task).values().stream()
                .filter(subtask -> subtask.getState().isOkOrDisregarded() || subtask.getState() == SubtaskState.FAILED)
                .sorted(Comparator.comparing(SubtaskInstanceEntity::getId).reversed())
                .collect(Collectors.toList());
    }

    private void rollbackSubtasks(Long taskId) {
        TaskInstanceEntity task = taskInstanceRepository.findById(taskId).orElseThrow();
        TaskState result = TaskState.SUCCESSFUL;
        for (SubtaskInstanceEntity subtask : ran(task)) {
            Context input = new Context(subtask.getContext());
            input.put(ContextKey.TASK_OPERATION, SubtaskOperation.ROLLBACK.getValue());
            subtask.setState(SubtaskState.ROLLING_BACK);
            subtaskInstanceRepository.save(subtask);
            try {
                invoke(subtask, SubtaskOperation.ROLLBACK, input);
                subtask.setState(SubtaskState.PENDING);
            } catch (Exception e) {
                subtask.setState(SubtaskState.FAILED);
                result = TaskState.FAILED;
            }
            subtask.setEndTime(OffsetDateTime.now());
            subtaskInstanceRepository.save(subtask);
            if (result == TaskState.FAILED) {
                break;
            }
        }
        finish(task, result);
    }

    private void finish(TaskInstanceEntity task, TaskState state) {
        task.setState(state);
        task.setEndTime(OffsetDateTime.now());
        taskInstanceRepository.save(task);
        log.info("task {} '{}' is {}", task.getId(), task.getName(), state);
    }

    private static Subtask newSubtask(SubtaskInstanceEntity entity) throws ReflectiveOperationException {
        return (Subtask) Class.forName(entity.getClassName()).getDeclaredConstructor().newInstance();
    }

    /**
     * What the subtask's class declares, read from a new instance; orElse when none can be made,
     * as then each run fails in invoke and the subtask counts as failed, as before these rules.
     */
    private static <T> T declared(SubtaskInstanceEntity entity, Function<Subtask, T> rule, T orElse) {
        try {
            return rule.apply(newSubtask(entity));
        } catch (ReflectiveOperationException e) {
            return orElse;
        }
    }

    /**
     * A failed run is run again, up to the subtask's retry count, before it counts as failed.
     */
    private Context invokeWithRetries(SubtaskInstanceEntity entity, SubtaskOperation operation, Context input)
            throws Exception {
        for (int retries = declared(entity, Subtask::getRetryCount, 0); ; retries--) {
            try {
                return invoke(entity, operation, new Context(input));
            } catch (Exception e) {
                if (retries <= 0) {
                    throw e;
                }
            }
        }
    }

    /**
     * Calls the operation on a new instance of the subtask's class in a thread of its own, under
     * the subtask's timeout, and stores what that thread logged as one run of the subtask's log.
     */
    private Context invoke(SubtaskInstanceEntity entity, SubtaskOperation operation, Context input)
            throws Exception {
        Subtask subtask = newSubtask(entity);
        int runTime = subtaskLogRepository.findAllBySubtaskInstanceId(entity.getId()).size() + 1;
        Future<Context> future = executor.submit(() -> {
            SubtaskLogCollector.begin();
            try {
                log.info("{} subtask {} '{}'", operation.getValue(), entity.getId(), subtask.getName());
                Context output = switch (operation) {
                    case EXECUTE -> subtask.run(input);
                    case RETRY -> subtask.retry(input);
                    case ROLLBACK -> subtask.rollback(input);
                };
                log.info("{} subtask {} done", operation.getValue(), entity.getId());
                return output;
            } catch (Exception e) {
                log.error("{} subtask {} failed", operation.getValue(), entity.getId(), e);
                throw e;
            } finally {
                saveLog(entity.getId(), runTime, SubtaskLogCollector.end());
            }
        });
        int timeout = subtask.getTimeout();
        try {
            return future.get(timeout, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
            subtask.cancel();
            saveLog(entity.getId(), runTime, "subtask " + entity.getId() + " timed out after " + timeout + " s\n");
            throw e;
        }
    }

    private void saveLog(Long subtaskId, int runTime, String content) {
        SubtaskLogEntity logEntity = new SubtaskLogEntity();
        logEntity.setSubtaskInstanceId(subtaskId);
        logEntity.setLogContent(content.getBytes(StandardCharsets.UTF_8));
        logEntity.setRunTime(runTime);
        subtaskLogRepository.save(logEntity);
    }
}
