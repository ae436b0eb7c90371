/*
 * Elects one server as leader for a single named service using rows in DISTRIBUTED_SERVICE,
 * accessed through a JdbcTemplate. Each update first deletes this name's expired rows. It then
 * tries to refresh this server's own row. If that row is gone and no row for the name remains, it
 * inserts one. The outcome is written to the shared DistributedService through setLeader. close
 * deletes this server's row, so another server can win on its next update.
 */
package com.veldevel.ocp.core.distributed.service;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

@Slf4j
class DefaultServiceUpdater extends ServiceUpdater {
    private final JdbcTemplate template;
    private final String updateServiceSql =
            "UPDATE DISTRIBUTED_SERVICE SET UPDATE_TIME = CURRENT_TIMESTAMP WHERE NAME = ? AND SERVER_ID = ?";
    private final String insertServiceSql = "INSERT INTO DISTRIBUTED_SERVICE "
            + "(NAME, SERVER_ID, CREATE_TIME, UPDATE_TIME) "
            + "VALUES (?, ?, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)";
    private final String deleteServiceSql = "DELETE FROM DISTRIBUTED_SERVICE WHERE NAME = ? AND SERVER_ID = ?";
    private final String deleteExpiredSql =
            "DELETE FROM DISTRIBUTED_SERVICE WHERE NAME = ? AND SERVER_ID = ? AND "
                    + "TIMESTAMPADD(SECOND, ?, UPDATE_TIME) <  CURRENT_TIMESTAMP";
    private final String listExpiredSql =
            "SELECT * FROM DISTRIBUTED_SERVICE "
                    + "WHERE NAME = ? AND TIMESTAMPADD(SECOND, ?, UPDATE_TIME) <  CURRENT_TIMESTAMP";

    private final String findServiceSql = "SELECT SERVER_ID FROM DISTRIBUTED_SERVICE WHERE NAME = ?";

    DefaultServiceUpdater(JdbcTemplate template, String name, String serverId, int expireInSeconds) {
        super(name, serverId, expireInSeconds);
        this.template = template;
    }

    @Override
    public void update() {
        setLeader(updateLeader());
    }

    private boolean updateLeader() {
        // Expired rows must go first, or a dead leader's stale row would make getLeader non-null
        // and block every insert below.
        deleteExpired();

        // A count above zero means this server's row still existed, so it was leader and stays
        // leader; the local update time is refreshed to match.
        if (template.update(updateServiceSql, getName(), getServerId()) > 0) {
            setUpdateTime(OffsetDateTime.now());
            return true;
        }

        try {
            // another server already holds the leadership
            if (getLeader() != null) {
                return false;
            }
            // Another server can insert between the check and this insert; if the table then
            // raises DuplicateKeyException, the catch below treats it as losing, not as an error.
            if (template.update(insertServiceSql, getName(), getServerId()) > 0) {
                setCreateTime(OffsetDateTime.now());
                setUpdateTime(OffsetDateTime.now());
                return true;
            }
            return false;
        } catch (DuplicateKeyException e) {
            log.warn("Duplicated key when update service {}@{}, {}", getName(), getServerId(), e.getMessage());
            return false;
        }
    }

    @Override
    public String getLeader() {
        try {
            // queryForObject throws EmptyResultDataAccessException when no row matches, which is
            // mapped to null, meaning no leader.
            return template.queryForObject(findServiceSql, String.class, getName());
        } catch (EmptyResultDataAccessException e) {
            log.warn("No leader exists for service {}", getName());
            return null;
        }
    }

    @Override
    public void close() {
        template.update(deleteServiceSql, getName(), getServerId());
    }

    /**
     * Filtered by name: only rows of this service are listed and judged by this updater's expiry.
     */
    private List<DistributedService> getExpiredServices() {
        // The extractor walks every row, but expiry is taken from this updater's setting, not from
        // the row.
        return template.query(listExpiredSql, resultSet -> {
            List<DistributedService> expiredList = new ArrayList<>();
            while (resultSet.next()) {

                DistributedService expired = new DistributedService(
                        resultSet.getString("name"),
                        resultSet.getString("server_id"),
                        getExpireInSeconds(),
                        resultSet.getTimestamp("create_time").toInstant(),
                        resultSet.getTimestamp("update_time").toInstant()
                );
                expiredList.add(expired);
            }
            return expiredList;
        }, getName(), getExpireInSeconds());
    }

    private void deleteExpired() {
        List<DistributedService> expiredList = getExpiredServices();
        if (ObjectUtils.isNotEmpty(expiredList)) {
            for (DistributedService expired : expiredList) {
                // A count of zero means another server removed the row first, or it was refreshed
                // in the meantime.
                if (template.update(deleteExpiredSql, expired.getName(),
                        expired.getServerId(), getExpireInSeconds()) > 0) {
                    log.warn("Deleted expired service: {}", expired);
                }
            }
        }
    }

}
