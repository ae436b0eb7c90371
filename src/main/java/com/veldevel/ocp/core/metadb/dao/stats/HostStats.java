/*
 * For the IDC named by idcName, holds its hostCount and obServerCount; every field is a nullable
 * wrapper.
 */
package com.veldevel.ocp.core.metadb.dao.stats;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Host statistics of one IDC.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class HostStats {

    private String idcName;

    private Long hostCount;

    private Long obServerCount;
}
