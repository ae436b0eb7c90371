/*
 * Holds one named backup setting and its list of values; Lombok generates accessors, with-copies
 * and a builder.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.With;

@Data
@With
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BackupAdvancedConfigDto {

    private String name;
    private List<String> values;

}
