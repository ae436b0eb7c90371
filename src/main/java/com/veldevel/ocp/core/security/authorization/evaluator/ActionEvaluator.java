/*
 * Checks whether an authentication may perform an action, using its roles' permissions and a cache
 * of action groups. A lazily created singleton fills the cache on construction and schedules a
 * task to refresh it from the repository; request threads read the cache while that task rewrites
 * it.
 */
package com.veldevel.ocp.core.security.authorization.evaluator;

import com.google.common.collect.Sets;
import com.veldevel.ocp.common.scheduler.SchedulerName;
import com.veldevel.ocp.common.scheduler.UpdaterTask;
import com.veldevel.ocp.common.scheduler.UpdaterTaskScheduler;
import com.veldevel.ocp.core.metadb.repo.iam.ActionGroupEntity;
import com.veldevel.ocp.core.metadb.repo.iam.ActionGroupRepository;
import com.veldevel.ocp.core.security.model.AuthenticatedUser;
import com.veldevel.ocp.core.security.util.SecurityUtils;
import com.veldevel.ocp.core.util.BeanUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.Getter;

import org.springframework.security.core.Authentication;

public class ActionEvaluator {

    /**
     * Action group key to entity; static and concurrent because the scheduler thread writes while
     * request threads read.
     */
    private static final Map<String, ActionGroupEntity> ACTION_GROUP_MAP = new ConcurrentHashMap<>();

    /**
     * Loads the cache before scheduling, so the first evaluate already sees data; the task reruns
     * the refresh with 180-second timing.
     */
    private ActionEvaluator() {
        refreshActionGroup();
        UpdaterTaskScheduler scheduler = UpdaterTaskScheduler.getInstance();
        scheduler.addTask(
                SchedulerName.REFRESH_ACTION_GROUP,
                new UpdaterTask("refresh-action-group-task",
                        this::refreshActionGroup,
                        180L,
                        180L,
                        TimeUnit.SECONDS));
    }

    /**
     * True when any permission of any role names a cached group listing the action or the wildcard
     * "*"; no principal means false.
     */
    public boolean evaluate(Authentication authentication, String action) {
        AuthenticatedUser principal = SecurityUtils.getPrincipal(authentication);
        if (principal == null) {
            return false;
        }
        return principal.getRoles().stream()
                .flatMap(role -> role.getRolePermissions().stream())
                .anyMatch(rolePermission -> {
                    String actionGroupKey = rolePermission.getActionGroupKey();
                    ActionGroupEntity actionGroup = ACTION_GROUP_MAP.get(actionGroupKey);
                    // A key missing from the cache, such as a deleted group, grants nothing.
                    if (actionGroup == null) {
                        return false;
                    }
                    return actionGroup.getActions().contains(action) || actionGroup.getActions().contains("*");
                });
    }

    private void refreshActionGroup() {
        ActionGroupRepository actionGroupRepository = BeanUtils.getBean(ActionGroupRepository.class);
        List<ActionGroupEntity> actionGroups = actionGroupRepository.findAll();
        // toMap throws IllegalStateException on duplicate keys, which leaves the cache unchanged.
        Map<String, ActionGroupEntity> actionGroupMap =
                actionGroups.stream().collect(Collectors.toMap(ActionGroupEntity::getKey, actionGroup -> actionGroup));
        // cached keys that are no longer present in the repository
        Sets.SetView<String> deletedActionGroups =
                Sets.difference(ACTION_GROUP_MAP.keySet(), actionGroupMap.keySet());
        // Upserting and then removing stale keys, rather than clearing, keeps readers from seeing
        // an empty cache. Example: cache {a,b}, repository {b,c}; putAll gives {a,b,c}, then a is
        // removed.
        ACTION_GROUP_MAP.putAll(actionGroupMap);
        deletedActionGroups.forEach(ACTION_GROUP_MAP::remove);
    }

    /**
     * Enum holder: the JVM creates INSTANCE, and thus the evaluator, once and on first use.
     */
    private enum Singleton {
        INSTANCE;

        @Getter
        private final ActionEvaluator actionEvaluator = new ActionEvaluator();

        public ActionEvaluator getInstance() {
            return INSTANCE.getActionEvaluator();
        }
    }

    public static ActionEvaluator getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

}
