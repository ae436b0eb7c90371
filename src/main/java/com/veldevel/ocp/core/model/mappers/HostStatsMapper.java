/*
 * Declares the conversion from per-IDC host statistics rows into the HostIdcStats model, reached
 * through the shared INSTANCE.
 */
package com.veldevel.ocp.core.model.mappers;

import com.veldevel.ocp.core.metadb.dao.stats.HostStats;
import com.veldevel.ocp.core.model.host.HostIdcStats;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface HostStatsMapper {

    HostStatsMapper INSTANCE = Mappers.getMapper(HostStatsMapper.class);

    HostIdcStats toHostIdcStats(HostStats hostStats);
}
