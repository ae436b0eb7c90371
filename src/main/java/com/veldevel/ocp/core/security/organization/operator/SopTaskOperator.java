/*
 * Counts rows in the sop_task table with plain SQL through a JdbcTemplate to answer existence
 * checks.
 */
package com.veldevel.ocp.core.security.organization.operator;

import java.util.Collections;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class SopTaskOperator implements ResourceOperator {
    @Autowired
    private JdbcTemplate metaJdbcTemplate;

    @Override
    public boolean exists(Long id) {
        Integer count = metaJdbcTemplate.queryForObject(
                "SELECT COUNT(1) FROM sop_task WHERE id = ?", Integer.class, id);
        // Null or zero counts mean absent.
        return count != null && count > 0;
    }

    @Override
    public boolean exists(Set<Long> ids) {
        // An empty set returns true without a query, since IN () would be invalid SQL.
        if (ids.isEmpty()) {
            return true;
        }
        // One placeholder per id, e.g. three ids give ?,?,? bound from ids.toArray().
        String placeholders = String.join(",", Collections.nCopies(ids.size(), "?"));
        Integer count = metaJdbcTemplate.queryForObject(
                "SELECT COUNT(1) FROM sop_task WHERE id IN (" + placeholders + ")",
                Integer.class,
                ids.toArray());
        return count != null && count.intValue() == ids.size();
    }
}
