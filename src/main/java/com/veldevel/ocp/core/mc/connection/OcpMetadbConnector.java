/*
 * Wraps a Hikari connection pool for one metadb, with the connect properties kept as its key. The
 * pool exists only after init, so until then dataSource returns null, isActive and isAlive return
 * false and close does nothing. isActive only counts borrowed connections, while isAlive borrows
 * one and validates it. Each of these reads the volatile pool field once into a local, so a
 * concurrent init or close cannot change the pool halfway through a call.
 */
package com.veldevel.ocp.core.mc.connection;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;

import javax.sql.DataSource;

import lombok.extern.slf4j.Slf4j;

/**
 * A connection pool to one OCP cluster's metadb.
 */
@Slf4j
public class OcpMetadbConnector {

    /**
     * Seconds passed to Connection.isValid in isAlive, so one check waits at most this long for
     * the driver's answer.
     */
    private static final int VALID_TIMEOUT_SECONDS = 3;

    private final OcpMetadbConnectProperties connectProperties;

    /**
     * Null until init; volatile so a pool built by one thread is seen by threads that only read
     * it.
     */
    private volatile HikariDataSource dataSource;

    public OcpMetadbConnector(OcpMetadbConnectProperties connectProperties) {
        this.connectProperties = connectProperties;
    }

    /**
     * Builds the pool and opens one connection, so an unreachable metadb fails here.
     */
    public void init() {
        HikariConfig config = new HikariConfig();
        // For example, host "h", port 3306 and database "d" give the pool name
        // "ocp-metadb-h:3306/d".
        config.setPoolName("ocp-metadb-" + connectProperties.getHost() + ":" + connectProperties.getPort() + "/"
                + connectProperties.getDatabase());
        config.setJdbcUrl(String.format("jdbc:mariadb://%s:%d/%s", connectProperties.getHost(),
                connectProperties.getPort(), connectProperties.getDatabase()));
        config.setUsername(connectProperties.getUsername());
        config.setPassword(connectProperties.getPassword());
        // Each distinct connect properties value gets its own pool: one idle connection is kept
        // and at most ten are open.
        config.setMinimumIdle(1);
        config.setMaximumPoolSize(10);
        dataSource = new HikariDataSource(config);
        log.info("[ocp metadb] connector initialized, key={}", connectProperties);
    }

    public OcpMetadbConnectProperties key() {
        return connectProperties;
    }

    public DataSource dataSource() {
        return dataSource;
    }

    /**
     * True while any connection of the pool is borrowed.
     */
    public boolean isActive() {
        HikariDataSource ds = dataSource;
        // The pool MXBean is checked for null before active connections are read from it.
        return ds != null && !ds.isClosed() && ds.getHikariPoolMXBean() != null
                && ds.getHikariPoolMXBean().getActiveConnections() > 0;
    }

    /**
     * True when a valid connection can be taken from the pool.
     */
    public boolean isAlive() {
        HikariDataSource ds = dataSource;
        if (ds == null || ds.isClosed()) {
            return false;
        }
        // Try-with-resources hands the borrowed connection back to the pool after the check; a
        // failure to borrow or to validate gives false.
        try (Connection connection = ds.getConnection()) {
            return connection.isValid(VALID_TIMEOUT_SECONDS);
        } catch (Exception e) {
            log.info("[ocp metadb] connector is not alive, key={}, cause={}", connectProperties, e.getMessage());
            return false;
        }
    }

    public void close() {
        // The field is not cleared, so after close dataSource returns the closed pool and isAlive
        // reports false.
        HikariDataSource ds = dataSource;
        if (ds != null) {
            ds.close();
            log.info("[ocp metadb] connector closed, key={}", connectProperties);
        }
    }
}
