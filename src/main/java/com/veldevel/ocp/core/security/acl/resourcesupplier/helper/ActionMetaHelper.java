/*
 * Loads every action group from the repository once at startup and indexes it into static lookup
 * maps: resource type to group keys, group key to resource type, group key to its actions, and
 * action to resource type (for all actions, and separately for those from read-only groups). The
 * ACL resource suppliers query these maps to expand a role's action group into actions and to
 * decide which kind of resource ids each action is checked against. Spring injects the override
 * map through the setter before initCache runs, so the overrides apply when action types are
 * computed.
 */
package com.veldevel.ocp.core.security.acl.resourcesupplier.helper;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.metadb.repo.iam.ActionGroupEntity;
import com.veldevel.ocp.core.metadb.repo.iam.ActionGroupRepository;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class ActionMetaHelper {

    /**
     * Group keys per resource type, in repository order; filled only by initCache and handed to
     * callers without copying.
     */
    private static final Map<ResourceType, List<String>> RESOURCE_TYPE_ACTION_GROUP_MAP = new HashMap<>();
    private static final Map<String, ResourceType> ACTION_GROUP_RESOURCE_TYPE_MAP = new HashMap<>();
    private static final Map<String, List<String>> ACTION_GROUP_ACTIONS_MAP = new HashMap<>();
    /**
     * Holds each distinct action of any group once, even when several groups share it.
     */
    private static final Map<String, ResourceType> ACTION_RESOURCE_TYPE_MAP = new HashMap<>();
    /**
     * Same typing, limited to actions that come from groups flagged read-only.
     */
    private static final Map<String, ResourceType> READONLY_ACTION_RESOURCE_TYPE_MAP = new HashMap<>();

    @Autowired
    private ActionGroupRepository actionGroupRepository;

    private Map<String, ResourceType> actionResourceTypeMap;

    /**
     * Per-action resource type overrides. An entry here takes precedence over the type parsed from
     * the action name. The setting is a SpEL map, e.g. {'ALL:READ':'CLUSTER'}; unset means none.
     */
    @Autowired
    public void setActionResourceTypeMap(
            @Value("#{${ocp.acl.action-resource-type.overrides:{:}}}") Map<String, ResourceType> actionResourceTypeMap) {
        this.actionResourceTypeMap = actionResourceTypeMap;
    }

    @PostConstruct
    public void initCache() {
        List<ActionGroupEntity> all = actionGroupRepository.findAll();
        Set<String> actions = new HashSet<>();
        Set<String> readonlyActions = new HashSet<>();
        for (ActionGroupEntity entity : all) {
            // The fallback list is stored only the first time a type is seen (putIfAbsent); later
            // groups of that type append to the list already in the map.
            List<String> actionGroups = RESOURCE_TYPE_ACTION_GROUP_MAP.getOrDefault(entity.getResourceType(),
                new ArrayList<>());
            actionGroups.add(entity.getKey());
            RESOURCE_TYPE_ACTION_GROUP_MAP.putIfAbsent(entity.getResourceType(), actionGroups);
            ACTION_GROUP_RESOURCE_TYPE_MAP.put(entity.getKey(), entity.getResourceType());
            ACTION_GROUP_ACTIONS_MAP.put(entity.getKey(), entity.getActions());
            actions.addAll(entity.getActions());
            if (entity.getReadOnly()) {
                readonlyActions.addAll(entity.getActions());
            }
        }
        log.info("Action group type info: {}", JsonUtils.toJsonString(ACTION_GROUP_RESOURCE_TYPE_MAP));

        // The sets remove actions shared by several groups, so each action is parsed once.
        for (String action : actions) {
            ACTION_RESOURCE_TYPE_MAP.put(action, parseActionResourceType(action));
        }
        for (String action : readonlyActions) {
            READONLY_ACTION_RESOURCE_TYPE_MAP.put(action, parseActionResourceType(action));
        }
        log.info("Action type info: {}", JsonUtils.toJsonString(ACTION_RESOURCE_TYPE_MAP));
    }

    public Map<ResourceType, List<String>> getAllGroupedActionGroup() {
        return RESOURCE_TYPE_ACTION_GROUP_MAP;
    }

    public ResourceType getActionGroupResourceType(String actionGroup) {
        return ACTION_GROUP_RESOURCE_TYPE_MAP.get(actionGroup);
    }

    public List<String> getActions(String actionGroup) {
        return ACTION_GROUP_ACTIONS_MAP.get(actionGroup);
    }

    public Map<String, ResourceType> getAllActionResourceType() {
        return ACTION_RESOURCE_TYPE_MAP;
    }

    public Map<String, ResourceType> getAllReadonlyActionResourceType() {
        return READONLY_ACTION_RESOURCE_TYPE_MAP;
    }

    public ResourceType getActionResourceType(String action) {
        // Actions that belong to no loaded group resolve to UNKNOWN instead of null.
        return ACTION_RESOURCE_TYPE_MAP.getOrDefault(action, ResourceType.UNKNOWN);
    }

    /**
     * An override entry wins; otherwise the text before the first colon names the type, e.g.
     * 'CLUSTER:READ' parses 'CLUSTER', and an action with no colon is passed whole.
     */
    private ResourceType parseActionResourceType(String action) {
        if (actionResourceTypeMap != null && actionResourceTypeMap.containsKey(action)) {
            return actionResourceTypeMap.get(action);
        }
        // expect action is in format of `{resource-type}:{action-name}`
        return ResourceType.fromValue(action.split(":")[0]);
    }

}
