/*
 * Reads subtask log rows from the metadb for a set of subtasks and maps each row to a
 * RemoteSubTaskLog. Callers can then sort out splitter rows, whose content is framed by a fixed
 * tag, from the rows that should be synced. The pull is incremental: passing the largest log id
 * already seen returns only the rows written after it.
 */
package com.veldevel.ocp.core.mc.operation.manager;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.operation.model.RemoteSubTaskLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

public class SubTaskLogManager {
    /**
     * Rows come back in ascending id order, so the id of the last row returned can be passed back
     * as lastRecordSubTaskLogId for the next pull. The subtaskIds list is expanded into the IN
     * clause by the named-parameter handling.
     */
    private static final String SELECT_SUBTASK_LOGS = "SELECT * FROM `subtask_log` WHERE id > :id AND subtask_id in ( :subtaskIds ) ORDER BY ID";
    private static final String LOG_SPLITTER_TAG = "############";
    private OcpMetadbConnectTemplate connectTemplate;

    public SubTaskLogManager(OcpMetadbConnectTemplate connectTemplate) {
        this.connectTemplate = connectTemplate;
    }

    public List<RemoteSubTaskLog> getMoreTaskLogs(List<Long> subTaskIdList, Long lastRecordSubTaskLogId) {
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("id", lastRecordSubTaskLogId);
        parameters.addValue("subtaskIds", subTaskIdList);
        // The result holds only rows whose id is strictly greater than lastRecordSubTaskLogId. For
        // example, after id 40 the next call returns 41, 42 and so on, never 40 again.
        return connectTemplate.namedQuery(SELECT_SUBTASK_LOGS, parameters,
                buildRemoteTaskLogMapper());
    }


    /**
     * mapRow is overridden; columns are read by name, since with SELECT * the positions follow
     * the table's column order.
     */
    private BeanPropertyRowMapper<RemoteSubTaskLog> buildRemoteTaskLogMapper() {
        return new BeanPropertyRowMapper<RemoteSubTaskLog>() {
            @Override
            public RemoteSubTaskLog mapRow(ResultSet rs,
                                           int rownumber) throws SQLException {
                RemoteSubTaskLog taskLog = new RemoteSubTaskLog();
                taskLog.setId(rs.getLong("id"));
                taskLog.setSubTaskId(rs.getLong("subtask_id"));
                taskLog.setLogContent(rs.getString("log_content"));
                taskLog.setRunTime(rs.getInt("run_time"));
                return taskLog;
            }
        };
    }

    /**
     * A row is a splitter only when its content both starts and ends with the tag. For example,
     * "############ step 2 ############" matches, but "############ step 2" does not.
     */
    public boolean isLogSplitter(RemoteSubTaskLog remoteSubTaskLog) {
        if (StringUtils.startsWith(remoteSubTaskLog.getLogContent(), LOG_SPLITTER_TAG)
                && StringUtils.endsWith(remoteSubTaskLog.getLogContent(), LOG_SPLITTER_TAG)) {
            return true;
        }
        return false;
    }

    /**
     * Splitter rows are the only ones left out of syncing; every other row is synced.
     */
    public boolean needToSync(RemoteSubTaskLog remoteSubTaskLog) {
        return !isLogSplitter(remoteSubTaskLog);
    }

}
