/*
 * Carries the values for updating a replication task definition and is built through Lombok's
 * builder. The validate method checks only the id and leaves every other field, nulls included,
 * unchecked.
 */
package com.veldevel.ocp.core.mc.replication.model;

import java.util.Map;

import lombok.Builder;
import lombok.Data;

import org.apache.commons.lang3.Validate;

@Data
@Builder
public class UpdateReplicationTaskDefinitionParam {
    private Long id;
    private String querySql;
    private Integer limit;
    private String queryMaxRecordSql;
    private String writeSql;
    private Boolean batchWriteEnabled;
    private Integer batchSize;
    private Map<String, String> parameterTemplate;
    private Long interval;
    private Long nextScheduleTime;
    private Boolean enabled;

    public void validate() {
        // Passes only for a positive id, so zero or a negative id throws IllegalArgumentException;
        // a null id throws NullPointerException when it is unboxed for the comparison.
        Validate.isTrue(id > 0L, "param 'id' must be null!");
    }

}
