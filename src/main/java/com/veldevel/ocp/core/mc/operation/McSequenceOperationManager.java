/*
 * Hands out consecutive long values per sequence name, kept as rows of mc_common_sequence holding
 * the next value to issue. getSequence reads the row under a row lock, creates it on first use
 * with next_val 1, then increments it, so a new name yields 1 and leaves 2 stored. updateSequence
 * sets the value only if it still equals the caller's expected old value and fails otherwise.
 */
package com.veldevel.ocp.core.mc.operation;

import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
public class McSequenceOperationManager {


    private OcpMetadbConnectTemplate connectTemplate;

    public McSequenceOperationManager(OcpMetadbConnectTemplate connectTemplate) {
        this.connectTemplate = connectTemplate;
    }

    public McSequenceOperationManager(OcpMetadbConnectProperties connectProperties) {
        this.connectTemplate = new OcpMetadbConnectTemplate(connectProperties);
    }

    /**
     * ON DUPLICATE KEY UPDATE id=id turns a second insert of the same name into a no-op, so
     * concurrent first calls do not fail.
     */
    private static final String INIT_SEQUENCE =
        "INSERT INTO mc_common_sequence(name, next_val) VALUES(?, 1) ON DUPLICATE KEY UPDATE `id`=`id`";

    /**
     * FOR UPDATE locks the row until the surrounding transaction ends, so a second caller waits
     * instead of reading the same value.
     */
    private static final String SELECT_NEXT_VAL =
        "SELECT next_val FROM mc_common_sequence WHERE name = ? FOR UPDATE";

    private static final String UPDATE_NEXT_VAL =
        "UPDATE mc_common_sequence SET next_val = next_val + 1 WHERE name = ?";

    private static final String UPDATE_NEXT_VAL_WITH_VALUE =
        "UPDATE mc_common_sequence SET next_val = ? WHERE name = ? and next_val = ?";

    /**
     * Returns the value read before incrementing: with next_val 5 stored, the call returns 5 and
     * leaves 6.
     */
    @Transactional(rollbackFor = Exception.class, timeout = 3)
    public long getSequence(String name) {
        Long nextVal = nextVal(name);
        if (nextVal == null) {
            int affectedRows = init(name);
            log.info("init sequence, name={}, affectedRows={}", name, affectedRows);
            // A second null after init means the row still could not be read, which is reported as
            // an error rather than retried.
            nextVal = nextVal(name);
            if (nextVal == null) {
                throw new UnexpectedException(ErrorCodes.COMMON_SEQUENCE_NEXT_VAL_FAILED);
            }
        }
        increment(name);
        return nextVal;
    }

    @Transactional(rollbackFor = Exception.class, timeout = 3)
    public void updateSequence(String name, long oldNextVal, long newNextVal) {
        int affectedRows = setNextVal(name, oldNextVal, newNextVal);
        log.info("update sequence, name={}, oldNextVal={}, newNextVal={}, affectedRows={}",
            name, oldNextVal, newNextVal, affectedRows);
        // Zero rows means the name is missing or another caller changed next_val first.
        if (affectedRows < 1) {
            throw new UnexpectedException(ErrorCodes.COMMON_SEQUENCE_SET_NEXT_VAL_FAILED);
        }
    }

    private Long nextVal(String name) {
        List<Long> resList = connectTemplate.query(SELECT_NEXT_VAL,
            new Object[] {name}, new SingleColumnRowMapper<>(Long.class));
        // singleResult gives null for no rows and throws if more than one row matches the name.
        return DataAccessUtils.singleResult(resList);
    }

    private int init(String name) {
        return connectTemplate.update(INIT_SEQUENCE, name);
    }

    private int increment(String name) {
        return connectTemplate.update(UPDATE_NEXT_VAL, name);
    }

    private int setNextVal(String name, long oldNextVal, long newNextVal) {
        // Arguments follow placeholder order in UPDATE_NEXT_VAL_WITH_VALUE: new value, name,
        // expected old value.
        return connectTemplate.update(UPDATE_NEXT_VAL_WITH_VALUE, newNextVal, name, oldNextVal);
    }
}
