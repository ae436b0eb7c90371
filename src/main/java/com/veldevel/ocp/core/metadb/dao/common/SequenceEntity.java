package com.veldevel.ocp.core.metadb.dao.common;

import lombok.Data;

/**
 * A row of common_sequence: the next value a named sequence hands out.
 */
@Data
public class SequenceEntity {

    private Long id;

    private String name;

    private Long nextVal;
}
