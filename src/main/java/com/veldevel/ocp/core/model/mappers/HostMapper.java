/*
 * Declares conversions between host-related database entities (host types, IDCs, regions, agent
 * configs) and their model objects. Callers reach the implementation through the shared INSTANCE
 * instead of constructing it.
 */
package com.veldevel.ocp.core.model.mappers;

import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostTypeEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.IdcEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.RegionEntity;
import com.veldevel.ocp.core.metadb.repo.property.HostAgentConfigEntity;
import com.veldevel.ocp.core.model.host.HostType;
import com.veldevel.ocp.core.model.host.Idc;
import com.veldevel.ocp.core.model.host.Region;
import com.veldevel.ocp.core.property.HostAgentConfig;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface HostMapper {

    /**
     * Mappers.getMapper finds the implementation by the interface name plus the Impl suffix, so
     * HostMapperImpl must stay in this package under that name.
     */
    HostMapper INSTANCE = Mappers.getMapper(HostMapper.class);

    HostType toHostType(HostTypeEntity hostTypeEntity);

    @Mappings({
            // Flattens the IDC's nested region into two plain fields; an IDC without a region
            // leaves both unset.
            @Mapping(source = "region.id", target = "regionId"),
            @Mapping(source = "region.name", target = "regionName"),
    })
    Idc toIdc(IdcEntity idcEntity);

    Region toRegion(RegionEntity regionEntity);

    HostAgentConfig toHostAgentConfig(HostAgentConfigEntity entity);

    HostAgentConfigEntity toHostAgentConfigEntity(HostAgentConfig hostAgentConfig);
}
