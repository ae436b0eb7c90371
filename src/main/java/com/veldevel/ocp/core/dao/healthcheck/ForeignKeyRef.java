/*
 * Pairs a foreign-key column with the parent table it references.
 */
package com.veldevel.ocp.core.dao.healthcheck;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor(staticName = "of")
public class ForeignKeyRef {
    private String fkColumn;
    private String parentTable;
}
