package com.veldevel.ocp.core.mc.connection;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

/**
 * JDBC access to one OCP cluster's metadb, over the shared connector for its connect properties.
 * Building one fails when that metadb can not be connected.
 */
public class OcpMetadbConnectTemplate extends JdbcTemplate {

    private final NamedParameterJdbcTemplate namedTemplate;

    public OcpMetadbConnectTemplate(OcpMetadbConnectProperties connectProperties) {
        super(OcpMetadbConnectors.getOcpMetadbConnector(connectProperties).dataSource());
        this.namedTemplate = new NamedParameterJdbcTemplate(this);
    }

    public <T> List<T> namedQuery(String sql, SqlParameterSource parameters, RowMapper<T> rowMapper) {
        return namedTemplate.query(sql, parameters, rowMapper);
    }
}
