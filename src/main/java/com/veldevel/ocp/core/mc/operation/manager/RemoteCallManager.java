/*
 * Persists remote calls and their per-attempt instances in two database tables, issuing one SQL
 * statement per public method through the shared connect template. A caller inserts a call with
 * sendRemoteCall, which stores it as PENDING with request type EXECUTE. An executor polls by
 * executor_id, status and request type, and records each attempt as an instance row. Callers flag
 * failed calls for retry, skip or rollback, or running calls for cancel, with guarded updates
 * whose row count tells whether the flag took effect. Both row mappers read columns by position,
 * so they depend on each table's column order.
 */
package com.veldevel.ocp.core.mc.operation.manager;

import com.veldevel.ocp.common.time.DateTimeConverters;
import com.veldevel.ocp.common.time.OffsetDateTimeConverter;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallRequestType;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallStatus;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallTaskType;
import com.veldevel.ocp.core.mc.operation.model.OcpClusterRemoteCall;
import com.veldevel.ocp.core.mc.operation.model.OcpClusterRemoteCallInstance;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.util.jpa.TaskContextConverter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

/**
 * Holds no per-call state; the only fields are the template and two converters shared by every
 * mapper and write method.
 */
public class RemoteCallManager {

    /**
     * Columns not listed here (output_json, current_retry_time, start_time, finish_time,
     * create_time, update_time) take their table defaults; status and request_type are bound by
     * sendRemoteCall rather than read from the model.
     */
    private static final String INSERT_REMOTE_CALL = "INSERT INTO `mc_ocp_cluster_remote_call` (uuid, caller_id , executor_id, "
        + "task_type, request_type, context, arguments_json, max_retry_times, retry_interval, timeout, status) "
        + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private static final String SELECT_REMOTE_CALL_BY_UUID = "SELECT * FROM `mc_ocp_cluster_remote_call` WHERE uuid = ?";

    private static final String UPDATE_REMOTE_CALL_STATUS_OUTPUT = "UPDATE `mc_ocp_cluster_remote_call` SET status = ?, output_json = ? WHERE "
        + "uuid = ?";

    private static final String UPDATE_REMOTE_CALL_ARGUMENT_JSON = "UPDATE `mc_ocp_cluster_remote_call` SET arguments_json = ? WHERE uuid = ?";

    private static final String UPDATE_REMOTE_CALL_STATUS = "UPDATE `mc_ocp_cluster_remote_call` SET status = ? WHERE uuid = ?";

    private static final String UPDATE_REMOTE_CALL_START_TIME = "UPDATE `mc_ocp_cluster_remote_call` SET start_time = CURRENT_TIMESTAMP WHERE uuid = ?";

    private static final String UPDATE_REMOTE_CALL_FINISH_TIME = "UPDATE `mc_ocp_cluster_remote_call` SET finish_time = CURRENT_TIMESTAMP WHERE uuid = ?";

    private static final String UPDATE_REMOTE_CALL_REQUEST_TYPE = "UPDATE `mc_ocp_cluster_remote_call` SET request_type = ? WHERE uuid = ?";

    private static final String UPDATE_REMOTE_CALL_CONTEXT = "UPDATE `mc_ocp_cluster_remote_call` SET context = ? WHERE uuid = ?";

    /**
     * The guard accepts the retry only for a FAILED row whose limit is unset or not yet reached,
     * and bumps the counter in the same statement. Example: max_retry_times 3 and
     * current_retry_time 2 gives 3 > 2, so the row updates and the counter becomes 3; the next
     * attempt tests 3 > 3 and updates 0 rows.
     */
    private static final String RETRY_FAILED_REMOTE_CALL = "UPDATE `mc_ocp_cluster_remote_call` SET request_type = ?, current_retry_time = "
        + "current_retry_time + 1 WHERE "
        + "uuid = ? AND status = ? and (max_retry_times is NULL or (max_retry_times > current_retry_time))";

    /**
     * Only request_type changes and status stays RUNNING, so the request is seen by whatever reads
     * running calls, such as fetchRunningRemoteCall.
     */
    private static final String CANCEL_RUNNING_REMOTE_CALL = "UPDATE `mc_ocp_cluster_remote_call` SET request_type = ? WHERE uuid = ? AND status = ?";

    /**
     * Like rollback, this only flags a FAILED row; the executor later finds it through the
     * matching fetch method, which filters on this request type plus FAILED.
     */
    private static final String SKIP_FAILED_REMOTE_CALL = "UPDATE `mc_ocp_cluster_remote_call` SET request_type = ? WHERE uuid = ? AND status = ?";

    private static final String ROLLBACK_FAILED_REMOTE_CALL = "UPDATE `mc_ocp_cluster_remote_call` SET request_type = ? WHERE uuid = ? AND status = ?";

    /**
     * ORDER BY update_time returns the least recently touched rows first, and LIMIT caps each poll
     * at maxRecordsOnce rows.
     */
    private static final String FETCH_REMOTE_CALL_WITH_EXECUTOR_REQUEST_TYPE_STATUS_LIMIT = "SELECT * FROM `mc_ocp_cluster_remote_call` WHERE executor_id = ?"
        + " AND request_type = ?"
        + " AND status = ?"
        + " ORDER BY update_time LIMIT ?";

    /**
     * No request_type filter, so running calls are returned whether or not they have been flagged
     * for cancel.
     */
    private static final String FETCH_REMOTE_CALL_WITH_EXECUTOR_STATUS_LIMIT = "SELECT * FROM `mc_ocp_cluster_remote_call` WHERE executor_id = ?"
        + " AND status = ?"
        + " ORDER BY update_time LIMIT ?";

    private static final String INSERT_REMOTE_CALL_INSTANCE = "INSERT INTO `mc_ocp_cluster_remote_call_instance` (uuid, remote_call_uuid, caller_id "
        + ", executor_id, "
        + "task_type, request_type, context, arguments_json, status) "
        + "values (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private static final String SELECT_REMOTE_CALL_INSTANCE_BY_UUID = "SELECT * FROM `mc_ocp_cluster_remote_call_instance` WHERE uuid = ?";

    private static final String SELECT_REMOTE_CALL_INSTANCE_BY_REMOTE_CALL_UUID = "SELECT * FROM `mc_ocp_cluster_remote_call_instance` WHERE "
        + "remote_call_uuid = ? order by create_time";

    /**
     * Sorting by create_time descending with limit 1 yields the most recently created attempt.
     */
    private static final String SELECT_LATEST_REMOTE_CALL_INSTANCE_BY_REMOTE_CALL_UUID =
            "SELECT * FROM `mc_ocp_cluster_remote_call_instance` WHERE remote_call_uuid = ? order by create_time desc limit 1";

    private static final String FETCH_REMOTE_CALL_INSTANCE_WITH_EXECUTOR_STATUS_LIMIT = "SELECT * FROM `mc_ocp_cluster_remote_call_instance` WHERE executor_id = ?"
        + " AND status = ?"
        + " ORDER BY update_time LIMIT ?";

    private static final String UPDATE_REMOTE_CALL_INSTANCE_STATUS = "UPDATE `mc_ocp_cluster_remote_call_instance` SET status = ? WHERE uuid = ?";

    private static final String UPDATE_REMOTE_CALL_INSTANCE_CONTEXT = "UPDATE `mc_ocp_cluster_remote_call_instance` SET context = ? WHERE uuid = ?";

    private static final String UPDATE_REMOTE_CALL_INSTANCE_ARGUMENT_JSON = "UPDATE `mc_ocp_cluster_remote_call_instance` SET arguments_json = ? WHERE "
        + "uuid = ?";

    private static final String UPDATE_REMOTE_CALL_INSTANCE_SERVER_IP_PORT = "UPDATE `mc_ocp_cluster_remote_call_instance` SET server_ip_port = ? WHERE "
        + "uuid = ?";

    private static final String UPDATE_REMOTE_CALL_INSTANCE_CONTEXT_STATUS_SERVER_IP_PORT = "UPDATE `mc_ocp_cluster_remote_call_instance` SET context"
        + " = ?, status = ?, "
        + "server_ip_port = ? WHERE uuid = ?";

    private static final String UPDATE_REMOTE_CALL_INSTANCE_START_TIME = "UPDATE `mc_ocp_cluster_remote_call_instance` SET start_time = CURRENT_TIMESTAMP "
        + "WHERE uuid = ?";

    private static final String UPDATE_REMOTE_CALL_INSTANCE_FINISH_TIME = "UPDATE `mc_ocp_cluster_remote_call_instance` SET finish_time = "
        + "CURRENT_TIMESTAMP WHERE uuid = ?";

    /**
     * Every query and update in this class runs through this template.
     */
    private OcpMetadbConnectTemplate connectTemplate;

    /**
     * Turns a Context into the string stored in the context columns and back; used by both mappers
     * and by every method that writes a context.
     */
    private TaskContextConverter taskContextConverter = new TaskContextConverter();

    /**
     * Converts the JDBC timestamps read by the mappers into OffsetDateTime values.
     */
    private OffsetDateTimeConverter offsetDateTimeConverter = DateTimeConverters.localConverter();

    public RemoteCallManager(OcpMetadbConnectTemplate connectTemplate) {
        this.connectTemplate = connectTemplate;
    }

    /**
     * Request type and status on the passed object are ignored: the row is always written as
     * EXECUTE and PENDING, which is exactly what fetchPendingRemoteCall selects. The task type
     * must be set, since getValue is called on it. Returns the insert's affected row count.
     */
    public int sendRemoteCall(OcpClusterRemoteCall remoteCall) {
        return connectTemplate.update(INSERT_REMOTE_CALL,
            remoteCall.getUuid(),
            remoteCall.getCallerId(),
            remoteCall.getExecutorId(),
            remoteCall.getTaskType().getValue(),
            RemoteCallRequestType.EXECUTE.getValue(),
            taskContextConverter.convertToDatabaseColumn(remoteCall.getContext()),
            remoteCall.getArgumentsJson(),
            remoteCall.getMaxRetryTimes(),
            remoteCall.getRetryInterval(),
            remoteCall.getTimeout(),
            RemoteCallStatus.PENDING.getValue());
    }

    /**
     * mapRow is overridden, so no bean-property name matching happens; fields come from positions
     * 1 to 17 of SELECT *. Enum columns go through valueOf, which throws on any string outside the
     * enum. getLong yields 0 for SQL NULL, so an unset max_retry_times reads back as 0 even though
     * RETRY_FAILED_REMOTE_CALL treats NULL as unlimited.
     */
    private BeanPropertyRowMapper<OcpClusterRemoteCall> buildOcpClusterRemoteCallMapper() {
        return new BeanPropertyRowMapper<OcpClusterRemoteCall>() {
            @Override
            public OcpClusterRemoteCall mapRow(ResultSet rs, int rownumber) throws SQLException {
                OcpClusterRemoteCall remoteCall = new OcpClusterRemoteCall();
                remoteCall.setUuid(rs.getString(1));
                remoteCall.setCallerId(rs.getLong(2));
                remoteCall.setExecutorId(rs.getLong(3));
                remoteCall.setTaskType(RemoteCallTaskType.valueOf(rs.getString(4)));
                remoteCall.setRequestType(RemoteCallRequestType.valueOf(rs.getString(5)));
                remoteCall.setContext(taskContextConverter.convertToEntityAttribute(rs.getString(6)));
                remoteCall.setArgumentsJson(rs.getString(7));
                remoteCall.setOutputJson(rs.getString(8));
                remoteCall.setMaxRetryTimes(rs.getLong(9));
                remoteCall.setRetryInterval(rs.getLong(10));
                remoteCall.setCurrentRetryTime(rs.getLong(11));
                remoteCall.setTimeout(rs.getLong(12));
                remoteCall.setStatus(RemoteCallStatus.valueOf(rs.getString(13)));
                remoteCall.setStartTime(offsetDateTimeConverter.fromTimestamp(rs.getTimestamp(14)));
                remoteCall.setFinishTime(offsetDateTimeConverter.fromTimestamp(rs.getTimestamp(15)));
                remoteCall.setCreateTime(offsetDateTimeConverter.fromTimestamp(rs.getTimestamp(16)));
                remoteCall.setUpdateTime(offsetDateTimeConverter.fromTimestamp(rs.getTimestamp(17)));
                return remoteCall;
            }
        };
    }

    /**
     * Same positional scheme over 16 columns; server_ip_port sits at position 5 and there are no
     * retry columns.
     */
    private BeanPropertyRowMapper<OcpClusterRemoteCallInstance> buildOcpClusterRemoteCallInstanceMapper() {
        return new BeanPropertyRowMapper<OcpClusterRemoteCallInstance>() {
            @Override
            public OcpClusterRemoteCallInstance mapRow(ResultSet rs, int rownumber) throws SQLException {
                OcpClusterRemoteCallInstance remoteCallInstance = new OcpClusterRemoteCallInstance();
                remoteCallInstance.setUuid(rs.getString(1));
                remoteCallInstance.setRemoteCallUuid(rs.getString(2));
                remoteCallInstance.setCallerId(rs.getLong(3));
                remoteCallInstance.setExecutorId(rs.getLong(4));
                remoteCallInstance.setServerIpPort(rs.getString(5));
                remoteCallInstance.setTaskType(RemoteCallTaskType.valueOf(rs.getString(6)));
                remoteCallInstance.setRequestType(RemoteCallRequestType.valueOf(rs.getString(7)));
                remoteCallInstance.setContext(taskContextConverter.convertToEntityAttribute(rs.getString(8)));
                remoteCallInstance.setArgumentsJson(rs.getString(9));
                remoteCallInstance.setOutputJson(rs.getString(10));
                remoteCallInstance.setTimeout(rs.getLong(11));
                remoteCallInstance.setStatus(RemoteCallStatus.valueOf(rs.getString(12)));
                remoteCallInstance.setStartTime(offsetDateTimeConverter.fromTimestamp(rs.getTimestamp(13)));
                remoteCallInstance.setFinishTime(offsetDateTimeConverter.fromTimestamp(rs.getTimestamp(14)));
                remoteCallInstance.setCreateTime(offsetDateTimeConverter.fromTimestamp(rs.getTimestamp(15)));
                remoteCallInstance.setUpdateTime(offsetDateTimeConverter.fromTimestamp(rs.getTimestamp(16)));
                return remoteCallInstance;
            }
        };
    }

    /**
     * DataAccessUtils.singleResult returns null when no row matches and throws
     * IncorrectResultSizeDataAccessException if more than one does.
     */
    public OcpClusterRemoteCall getRemoteCallByUuid(String remoteCallUuid) {
        return DataAccessUtils.singleResult(connectTemplate.query(SELECT_REMOTE_CALL_BY_UUID,
            new Object[] {remoteCallUuid}, buildOcpClusterRemoteCallMapper()));
    }

    /**
     * New calls waiting for their first run: request type EXECUTE with status PENDING, at most
     * maxRecordsOnce rows.
     */
    public List<OcpClusterRemoteCall> fetchPendingRemoteCall(Long ocpClusterId, int maxRecordsOnce) {
        return connectTemplate.query(FETCH_REMOTE_CALL_WITH_EXECUTOR_REQUEST_TYPE_STATUS_LIMIT,
            new Object[] {ocpClusterId, RemoteCallRequestType.EXECUTE.getValue(), RemoteCallStatus.PENDING.getValue(),
                    maxRecordsOnce},
            buildOcpClusterRemoteCallMapper());
    }

    /**
     * Picks up FAILED calls accepted by retryRemoteCall, which set request type RETRY.
     */
    public List<OcpClusterRemoteCall> fetchRetryRemoteCall(Long ocpClusterId, int maxRecordsOnce) {
        return connectTemplate.query(FETCH_REMOTE_CALL_WITH_EXECUTOR_REQUEST_TYPE_STATUS_LIMIT,
            new Object[] {ocpClusterId, RemoteCallRequestType.RETRY.getValue(), RemoteCallStatus.FAILED.getValue(),
                    maxRecordsOnce},
            buildOcpClusterRemoteCallMapper());
    }

    /**
     * Picks up FAILED calls flagged by skipRemoteCall.
     */
    public List<OcpClusterRemoteCall> fetchSkipRemoteCall(Long ocpClusterId, int maxRecordsOnce) {
        return connectTemplate.query(FETCH_REMOTE_CALL_WITH_EXECUTOR_REQUEST_TYPE_STATUS_LIMIT,
            new Object[] {ocpClusterId, RemoteCallRequestType.SKIP.getValue(), RemoteCallStatus.FAILED.getValue(),
                    maxRecordsOnce},
            buildOcpClusterRemoteCallMapper());
    }

    /**
     * Picks up FAILED calls flagged by rollbackRemoteCall.
     */
    public List<OcpClusterRemoteCall> fetchRollbackRemoteCall(Long ocpClusterId, int maxRecordsOnce) {
        return connectTemplate.query(FETCH_REMOTE_CALL_WITH_EXECUTOR_REQUEST_TYPE_STATUS_LIMIT,
            new Object[] {ocpClusterId, RemoteCallRequestType.ROLLBACK.getValue(), RemoteCallStatus.FAILED.getValue(),
                    maxRecordsOnce},
            buildOcpClusterRemoteCallMapper());
    }

    public List<OcpClusterRemoteCall> fetchRunningRemoteCall(Long ocpClusterId, int maxRecordsOnce) {
        return connectTemplate.query(FETCH_REMOTE_CALL_WITH_EXECUTOR_STATUS_LIMIT,
                new Object[] {ocpClusterId, RemoteCallStatus.RUNNING.getValue(), maxRecordsOnce},
                buildOcpClusterRemoteCallMapper());
    }

    /**
     * Reads the instance table, so it yields individual attempts rather than parent calls.
     */
    public List<OcpClusterRemoteCallInstance> fetchRunningRemoteCallInstance(Long ocpClusterId, int maxRecordsOnce) {
        return connectTemplate.query(FETCH_REMOTE_CALL_INSTANCE_WITH_EXECUTOR_STATUS_LIMIT,
                new Object[] {ocpClusterId, RemoteCallStatus.RUNNING.getValue(), maxRecordsOnce},
                buildOcpClusterRemoteCallInstanceMapper());
    }

    /**
     * Writes status and output in one statement, replacing any earlier output_json.
     */
    public int updateRemoteCallStatusOutput(String remoteCallUuid, RemoteCallStatus remoteCallStatus, String output) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_STATUS_OUTPUT,
            remoteCallStatus.getValue(),
            output,
            remoteCallUuid);
    }

    public int updateRemoteCallArgumentJson(String uuid, String argumentJson) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_ARGUMENT_JSON, argumentJson, uuid);
    }

    public int updateRemoteCallStatus(String remoteCallUuid, RemoteCallStatus remoteCallStatus) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_STATUS,
            remoteCallStatus.getValue(),
            remoteCallUuid);
    }

    /**
     * CURRENT_TIMESTAMP is evaluated by the database, so the stored time follows the database
     * clock rather than this JVM's.
     */
    public int updateRemoteCallStartTime(String remoteCallUuid) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_START_TIME, remoteCallUuid);
    }

    public int updateRemoteCallFinishTime(String remoteCallUuid) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_FINISH_TIME, remoteCallUuid);
    }

    /**
     * Unconditional, unlike the retry, cancel, skip and rollback methods, which also check the
     * current status.
     */
    public int updateRemoteCallRequestType(String remoteCallUuid, RemoteCallRequestType remoteCallRequestType) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_REQUEST_TYPE, remoteCallRequestType.getValue(),
                remoteCallUuid);
    }

    public int updateRemoteCallContext(String remoteCallUUid, Context context) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_CONTEXT,
            taskContextConverter.convertToDatabaseColumn(context),
            remoteCallUUid);
    }

    /**
     * Returns 1 when the retry is accepted, 0 when the uuid is unknown, the call is not FAILED, or
     * its retry limit is used up.
     */
    public int retryRemoteCall(String remoteCallUuid) {
        return connectTemplate.update(RETRY_FAILED_REMOTE_CALL,
            RemoteCallRequestType.RETRY.getValue(),
            remoteCallUuid,
            RemoteCallStatus.FAILED.getValue());
    }

    /**
     * Returns 0 unless the call is currently RUNNING.
     */
    public int cancelRemoteCall(String remoteCallUuid) {
        return connectTemplate.update(CANCEL_RUNNING_REMOTE_CALL,
            RemoteCallRequestType.CANCEL.getValue(),
            remoteCallUuid,
            RemoteCallStatus.RUNNING.getValue());
    }

    /**
     * Returns 0 unless the call is currently FAILED.
     */
    public int skipRemoteCall(String remoteCallUuid) {
        return connectTemplate.update(SKIP_FAILED_REMOTE_CALL,
            RemoteCallRequestType.SKIP.getValue(),
            remoteCallUuid,
            RemoteCallStatus.FAILED.getValue());
    }

    /**
     * Returns 0 unless the call is currently FAILED.
     */
    public int rollbackRemoteCall(String remoteCallUuid) {
        return connectTemplate.update(ROLLBACK_FAILED_REMOTE_CALL,
            RemoteCallRequestType.ROLLBACK.getValue(),
            remoteCallUuid,
            RemoteCallStatus.FAILED.getValue());
    }

    /**
     * Unlike sendRemoteCall, the request type is taken from the instance, while the status is
     * still forced to PENDING. Task type and request type must both be set, since getValue is
     * called on each.
     */
    public int createRemoteCallInstance(OcpClusterRemoteCallInstance remoteCallInstance) {
        return connectTemplate.update(INSERT_REMOTE_CALL_INSTANCE,
            remoteCallInstance.getUuid(),
            remoteCallInstance.getRemoteCallUuid(),
            remoteCallInstance.getCallerId(),
            remoteCallInstance.getExecutorId(),
            remoteCallInstance.getTaskType().getValue(),
            remoteCallInstance.getRequestType().getValue(),
            taskContextConverter.convertToDatabaseColumn(remoteCallInstance.getContext()),
            remoteCallInstance.getArgumentsJson(),
            RemoteCallStatus.PENDING.getValue());
    }

    /**
     * Goes through the template's queryForObject instead of singleResult, so how an empty or
     * multi-row result is reported depends on that method rather than yielding null.
     */
    public OcpClusterRemoteCallInstance getRemoteCallInstanceByUuid(String uuid) {
        return connectTemplate.queryForObject(SELECT_REMOTE_CALL_INSTANCE_BY_UUID,
            new Object[] {uuid},
            buildOcpClusterRemoteCallInstanceMapper());
    }

    /**
     * Oldest attempt first, following create_time order.
     */
    public List<OcpClusterRemoteCallInstance> getRemoteCallInstancesByRemoteCallUuid(String remoteCallUuid) {
        return connectTemplate.query(SELECT_REMOTE_CALL_INSTANCE_BY_REMOTE_CALL_UUID,
            new Object[] {remoteCallUuid},
            buildOcpClusterRemoteCallInstanceMapper());
    }

    /**
     * The query's limit 1 means at most one row, so this returns the newest instance, or null when
     * the call has none.
     */
    public OcpClusterRemoteCallInstance getLatestRemoteCallInstancesByRemoteCallUuid(String remoteCallUuid) {
        return DataAccessUtils.singleResult(connectTemplate.query(
                SELECT_LATEST_REMOTE_CALL_INSTANCE_BY_REMOTE_CALL_UUID, new Object[] {remoteCallUuid},
                buildOcpClusterRemoteCallInstanceMapper()));
    }

    /**
     * Attempts created by createRemoteCallInstance and not yet moved past PENDING, oldest update
     * first.
     */
    public List<OcpClusterRemoteCallInstance> fetchPendingRemoteCallInstance(Long ocpClusterId, int maxRecordsOnce) {
        return connectTemplate.query(FETCH_REMOTE_CALL_INSTANCE_WITH_EXECUTOR_STATUS_LIMIT,
                new Object[] {ocpClusterId, RemoteCallStatus.PENDING.getValue(), maxRecordsOnce},
                buildOcpClusterRemoteCallInstanceMapper());
    }

    public int updateRemoteCallInstanceStatus(String uuid, RemoteCallStatus status) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_INSTANCE_STATUS, status.getValue(), uuid);
    }

    public int updateRemoteCallInstanceContext(String uuid, Context context) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_INSTANCE_CONTEXT,
            taskContextConverter.convertToDatabaseColumn(context),
            uuid);
    }

    public int updateRemoteCallInstanceArgumentJson(String uuid, String argumentJson) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_INSTANCE_ARGUMENT_JSON, argumentJson, uuid);
    }

    public int updateRemoteCallInstanceServerIpPort(String uuid, String serverIpPort) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_INSTANCE_SERVER_IP_PORT, serverIpPort, uuid);
    }

    /**
     * Setting context, status and server address in a single UPDATE means the three change
     * together rather than across separate statements.
     */
    public int updateRemoteCallInstanceContextStatusServerIpPort(String uuid, Context context,
            RemoteCallStatus status, String serverIpPort) {
        return connectTemplate.update(UPDATE_REMOTE_CALL_INSTANCE_CONTEXT_STATUS_SERVER_IP_PORT,
                taskContextConverter.convertToDatabaseColumn(context), status.getValue(), serverIpPort, uuid);
    }

    /**
     * uuid is the instance's own uuid, not its remote_call_uuid.
     */
    public int updateRemoteCallInstanceStartTime(String uuid) {
        // Each call overwrites the previous start_time, so calling it again moves the recorded
        // start.
        return connectTemplate.update(UPDATE_REMOTE_CALL_INSTANCE_START_TIME, uuid);
    }

    /**
     * uuid is the instance's own uuid, not its remote_call_uuid.
     */
    public int updateRemoteCallInstanceFinishTime(String uuid) {
        // Like the start time, the value comes from the database clock, and repeated calls
        // overwrite it.
        return connectTemplate.update(UPDATE_REMOTE_CALL_INSTANCE_FINISH_TIME, uuid);
    }
}
