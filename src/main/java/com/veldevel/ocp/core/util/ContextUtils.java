/*
 * Reads typed values from a task Context by ContextKey, parsing the stored strings into Long,
 * boolean or JSON-mapped objects. Many getters choose between a single-value key and a plural key
 * depending on c.isParallel(), so the same subtask code can run for one item or for one slot of a
 * parallel run. getHostIdFromAllHostIds works through several keys and finally a server lookup in
 * the metadata repository. Helpers that call Long.parseLong without a blank check throw
 * NumberFormatException when the value is missing or not numeric.
 */
package com.veldevel.ocp.core.util;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.common.util.IPUtils;
import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObServerEntity;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObServerRepository;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.common.ContextKey;
import com.veldevel.ocp.core.task.common.SubtaskOperation;
import com.veldevel.ocp.obsdk.connector.ObServerAddr;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Slf4j
public class ContextUtils {

    public static String getContextValue(Context c, ContextKey k) {
        return c.get(k.getValue());
    }

    public static String getContextParallelValue(Context c, ContextKey k) {
        return c.getParallelValue(k.getValue());
    }

    public static List<String> getContextList(Context c, ContextKey k) {
        return c.getList(k.getValue());
    }

    /**
     * A missing list gives null rather than an empty list, and each element is parsed as its own
     * JSON document into the given type.
     */
    public static <T> List<T> getContextListJsonType(Context c, ContextKey k, Class<T> type) {
        List<String> contextList = getContextList(c, k);
        return Optional.ofNullable(contextList).map(list ->
                list.stream().map(json -> JsonUtils.fromJson(json, type)).collect(Collectors.toList())).orElse(null);
    }

    public static Long getContextLongValue(Context c, ContextKey k) {
        // Throws NumberFormatException when the key is absent; use getContextLongValueDefaultNull
        // for optional values.
        return Long.parseLong(c.get(k.getValue()));
    }

    @Nullable
    public static Long getContextLongValueDefaultNull(Context c, ContextKey k) {
        String value = c.get(k.getValue());
        // Null, empty and whitespace-only values all give null, but a non-blank, non-numeric value
        // still throws.
        if (StringUtils.isBlank(value)) {
            return null;
        }
        return Long.parseLong(value);
    }

    public static Long getContextLongValueOrNext(Context c, ContextKey k1, ContextKey k2) {
        String value = c.get(k1.getValue());
        // Falls back to k2 only when k1 is null or empty; a whitespace-only k1 value is not empty,
        // so parseLong throws instead of falling back.
        if (StringUtils.isNotEmpty(value)) {
            return Long.parseLong(value);
        }
        return Long.parseLong(c.get(k2.getValue()));
    }

    public static Long getContextParallelLongValue(Context c, ContextKey k) {
        return Long.parseLong(c.getParallelValue(k.getValue()));
    }

    public static List<Long> getContextLongList(Context c, ContextKey k) {
        List<String> list = c.getList(k.getValue());
        // A missing list becomes an empty result instead of throwing.
        return CollectionUtils.emptyIfNull(list).stream().map(Long::parseLong).collect(Collectors.toList());
    }

    public static boolean getContextBooleanValue(Context c, ContextKey k) {
        // Gives true only for "true" in any letter case; null or any other text gives false.
        return Boolean.parseBoolean(c.get(k.getValue()));
    }

    public static String get(Context c, ContextKey key, ContextKey listKey) {
        // In parallel mode the listKey list is read at this context's parallel index, so ["7","8"]
        // at index 1 gives "8". A missing list gives null, and an index past the end throws
        // IndexOutOfBoundsException.
        if (c.isParallel()) {
            List<String> strList = c.getListMap().get(listKey.getValue());
            return Optional.ofNullable(strList).map(list -> list.get(c.getParallelIdx())).orElse(null);
        }
        return c.get(key.getValue());
    }

    public static Long getLongValue(Context c, ContextKey key, ContextKey listKey) {
        // Throws when get returns null, for example when the parallel list is missing.
        return Long.parseLong(get(c, key, listKey));
    }

    public static List<Long> getContextLongList(Context c, ContextKey key, ContextKey listKey) {
        List<String> strList = c.getListMap().get(listKey.getValue());
        String str = c.get(key.getValue());
        // The list key takes precedence whatever the parallel mode: a list ["1","2"] together with
        // a single value "3" gives [1, 2], the single value alone gives [3], and neither gives an
        // empty immutable list.
        if (CollectionUtils.isNotEmpty(strList)) {
            return strList.stream().map(Long::parseLong).collect(Collectors.toList());
        } else if (StringUtils.isNotEmpty(str)) {
            return Collections.singletonList(Long.parseLong(str));
        }
        return Collections.emptyList();
    }

    public static Long getHostId(Context c) {
        // Parallel contexts read the plural key at their own slot through getParallelValue, and
        // others read the singular key; the getters below follow the same pattern.
        if (c.isParallel()) {
            return getContextParallelLongValue(c, ContextKey.HOST_IDS);
        }
        return getContextLongValue(c, ContextKey.HOST_ID);
    }

    public static Long getObClusterId(Context c) {
        if (c.isParallel()) {
            return getContextParallelLongValue(c, ContextKey.OB_CLUSTER_IDS);
        }
        return getContextLongValue(c, ContextKey.OB_CLUSTER_ID);
    }

    public static String getTenantName(Context c) {
        if (c.isParallel()) {
            return getContextParallelValue(c, ContextKey.TENANT_NAMES);
        }
        return getContextValue(c, ContextKey.TENANT_NAME);
    }

    public static Long getTenantId(Context c) {
        if (c.isParallel()) {
            return getContextParallelLongValue(c, ContextKey.TENANT_IDS);
        }
        return getContextLongValue(c, ContextKey.TENANT_ID);
    }

    public static Long getRemoveObClusterId(Context c) {
        if (c.isParallel()) {
            return getContextParallelLongValue(c, ContextKey.REMOVE_OB_CLUSTER_IDS);
        }
        return getContextLongValue(c, ContextKey.REMOVE_OB_CLUSTER_ID);
    }

    public static Long getServerId(Context c) {
        if (c.isParallel()) {
            return getContextParallelLongValue(c, ContextKey.SERVER_IDS);
        }
        return getContextLongValue(c, ContextKey.SERVER_ID);
    }

    public static Long getObproxyServerId(Context c) {
        if (c.isParallel()) {
            return getContextParallelLongValue(c, ContextKey.OBPROXY_SERVER_IDS);
        }
        return getContextLongValue(c, ContextKey.OBPROXY_SERVER_ID);
    }

    public static Long getBinlogServerId(Context c) {
        if (c.isParallel()) {
            return getContextParallelLongValue(c, ContextKey.BINLOG_SERVER_IDS);
        }
        return getContextLongValue(c, ContextKey.BINLOG_SERVER_ID);
    }

    // get current context host id, falling back to the host of the context's observer
    public static Long getHostIdFromAllHostIds(Context c) {
        // Tries ALL_HOST_IDS first and then HOST_IDS in parallel mode; outside parallel mode both
        // calls read HOST_ID.
        String hostIdStr = get(c, ContextKey.HOST_ID, ContextKey.ALL_HOST_IDS);
        if (StringUtils.isEmpty(hostIdStr)) {
            hostIdStr = get(c, ContextKey.HOST_ID, ContextKey.HOST_IDS);
        }
        if (StringUtils.isEmpty(hostIdStr)) {
            String serverIdStr = c.get(
                    ContextKey.SERVER_ID.getValue(), ContextKey.SERVER_IDS.getValue());
            // Reached only when no host id is found; parseLong throws when no server id is stored
            // either.
            long serverId = Long.parseLong(serverIdStr);
            // A server id with no matching row raises NotFoundException with COMMON_NOT_FOUND,
            // naming the entity and the id.
            ObServerEntity observer = BeanUtils.getBean(ObServerRepository.class)
                    .findById(serverId)
                    .orElseThrow(() -> ExceptionUtils.newException(NotFoundException.class,
                            ErrorCodes.COMMON_NOT_FOUND, ObServerEntity.class.getSimpleName(), serverId));
            return observer.getHostId();
        }
        return Long.parseLong(hostIdStr);
    }

    public static String getIpAddress(Context c) {
        if (c.isParallel()) {
            return getContextParallelValue(c, ContextKey.HOST_IPS);
        }
        return getContextValue(c, ContextKey.HOST_IP);
    }

    public static ObServerAddr buildObServerAddr(String obAddress) {
        String[] addr = IPUtils.splitAddress(obAddress);
        // Takes the first split part as the address and the second as the port; fewer than two
        // parts throws ArrayIndexOutOfBoundsException, and a non-numeric port throws
        // NumberFormatException.
        return ObServerAddr.builder().address(addr[0]).port(Integer.valueOf(addr[1])).build();
    }

    public static boolean isRollback(Context context) {
        String taskOperation = getContextValue(context, ContextKey.TASK_OPERATION);
        // The comparison ignores case, so "rollback" and "ROLLBACK" both count as a rollback.
        return StringUtils.equalsIgnoreCase(taskOperation, SubtaskOperation.ROLLBACK.getValue());
    }

    public static Long getSubTaskInstanceId(Context context) {
        return Long.parseLong(context.get(ContextKey.SUB_TASK_INSTANCE_ID));
    }

    public static String getObVersion(Context context) {
        String obVersion = getContextValue(context, ContextKey.SERVICE_VERSION);
        // SERVICE_VERSION wins whenever it is non-empty; OB_VERSION is read only otherwise, and
        // the result may still be null.
        if (StringUtils.isEmpty(obVersion)) {
            obVersion = getContextValue(context, ContextKey.OB_VERSION);
        }
        return obVersion;
    }
}
