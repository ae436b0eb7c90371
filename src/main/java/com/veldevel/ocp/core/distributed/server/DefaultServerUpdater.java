/*
 * Keeps the local server's heartbeat row in the distributed_server table and reads the cluster's
 * server list from that table. Each heartbeat first purges rows whose update_time is older than
 * the expiry window and fires onServerDeleted for each row this node removed. It then reads the
 * read-only flag from config_properties, upserts its own row and stamps the in-memory update time.
 * init sets the auth hash that the upsert writes, and one row mapper serves both the purge and
 * getActiveServers.
 */
package com.veldevel.ocp.core.distributed.server;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

@Slf4j
class DefaultServerUpdater extends ServerUpdater {

    private final JdbcTemplate template;

    /**
     * Upsert keyed on id: the first call inserts the row with both timestamps set, and later calls
     * refresh name, auth hash, read-only flag and update_time, which is the heartbeat.
     * build_version and create_time keep the values from the first insert.
     */
    private static final String initSql =
            "INSERT INTO distributed_server (id, name, auth_hash, create_time, update_time, read_only,"
                    + " build_version) VALUES (?, ?, ?, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, ?, ?)"
                    + " ON DUPLICATE KEY UPDATE name=?, auth_hash=?, read_only=?, update_time = CURRENT_TIMESTAMP";

    /**
     * Expiry is checked again inside the delete, so a row refreshed after the list query is left
     * alone, and a row already removed by another node deletes zero rows.
     */
    private static final String deleteExpiredSql = "DELETE FROM DISTRIBUTED_SERVER WHERE ID = ?"
            + " AND TIMESTAMPADD(SECOND, ?, UPDATE_TIME) <  CURRENT_TIMESTAMP";

    /**
     * A row counts as expired once update_time plus the window is in the past; with a 30 second
     * window and update_time 12:00:00, it expires after 12:00:30.
     */
    private static final String listExpiredSql = "SELECT * FROM DISTRIBUTED_SERVER WHERE"
            + " TIMESTAMPADD(SECOND, ?, UPDATE_TIME) <  CURRENT_TIMESTAMP";

    private static final String listServerSql = "SELECT * FROM DISTRIBUTED_SERVER";

    private static final String queryServerReadOnlySql = "SELECT `value` FROM CONFIG_PROPERTIES"
            + " WHERE `key` = 'ocp.server.readonly.mode.enabled'";

    /**
     * Empty until init supplies the hash; volatile so a hash set by init is visible to whichever
     * thread later runs update.
     */
    private volatile String authHash = "";

    private Consumer<DistributedServer> onServerInserted = distributedServer -> {
    };
    private BiConsumer<DistributedServer, DistributedServer> onServerDeleted =
            (distributedServer, currentServer) -> {
            };

    DefaultServerUpdater(LocalServer localServer, int expireInSeconds, JdbcTemplate template) {
        super(localServer, expireInSeconds);
        this.template = template;
    }

    DefaultServerUpdater(LocalServer localServer, int expireInSeconds, JdbcTemplate template,
            BiConsumer<DistributedServer, DistributedServer> onServerDeleted) {
        super(localServer, expireInSeconds);
        this.template = template;
        this.onServerDeleted = onServerDeleted;
    }

    @Override
    public void init(String authHash) {
        // Set before updateStatus because the upsert writes this hash into the row.
        this.authHash = authHash;
        updateStatus();
        setCreateTime(OffsetDateTime.now());
    }

    @Override
    public void update() {
        if (!updateStatus()) {
            deactivate();
        }
    }

    private boolean updateStatus() {
        deleteExpired();
        boolean serverReadOnly = isServerReadOnly();
        template.update(
                initSql, getId(), getName(), authHash, serverReadOnly, getBuildVersion(), getName(), authHash,
                serverReadOnly);
        setUpdateTime(OffsetDateTime.now());
        return true;
    }

    private boolean isServerReadOnly() {
        boolean readOnly = false;
        try {
            // Spring's queryForObject throws unless exactly one row matches. That failure, and any
            // other, is logged and leaves the flag false; any stored value other than a
            // case-insensitive true also yields false.
            readOnly = template.queryForObject(queryServerReadOnlySql,
                    (rs, rowNum) -> Boolean.parseBoolean(rs.getString("value")));
        } catch (Exception e) {
            log.info("An error occurred while getting read-only from config_properties.", e);
        }
        return readOnly;
    }

    @Override
    public void close() {

    }

    public void onServerInserted(Consumer<DistributedServer> onServerInserted) {
        this.onServerInserted = onServerInserted;
    }

    public void onServerDeleted(BiConsumer<DistributedServer, DistributedServer> onServerDeleted) {
        this.onServerDeleted = onServerDeleted;
    }

    @Override
    public List<DistributedServer> getActiveServers() {
        return template.query(listServerSql, resultSetExtractor());
    }

    private List<DistributedServer> getExpiredServers() {
        return template.query(listExpiredSql, resultSetExtractor(), getExpireInSeconds());
    }

    private void deleteExpired() {
        List<DistributedServer> expiredList = getExpiredServers();
        if (ObjectUtils.isNotEmpty(expiredList)) {
            for (DistributedServer expired : expiredList) {
                // The callback fires only on a positive count, so when several nodes purge the
                // same row, only the node whose delete removed it reports it; the callback
                // receives the expired row and this node's own server.
                if (template.update(deleteExpiredSql, expired.getId(), getExpireInSeconds()) > 0) {
                    log.warn("Deleted expired server: {}", expired);
                    onServerDeleted.accept(expired, server);
                }
            }
        }
    }

    private ResultSetExtractor<List<DistributedServer>> resultSetExtractor() {
        return rs -> {
            List<DistributedServer> serverList = new ArrayList<>();
            while (rs.next()) {
                // Expiry comes from this node's own window, not from the row, and the timestamps
                // are passed as Instants for DistributedServer to place in the system zone.
                DistributedServer server = new DistributedServer(rs.getString("id"),
                        rs.getString("name"),
                        rs.getString("auth_hash"),
                        rs.getString("build_version"),
                        rs.getBoolean("task_enabled"),
                        rs.getBoolean("read_only"),
                        getExpireInSeconds(),
                        rs.getTimestamp("create_time").toInstant(),
                        rs.getTimestamp("update_time").toInstant());
                serverList.add(server);
            }
            return serverList;
        };
    }
}
