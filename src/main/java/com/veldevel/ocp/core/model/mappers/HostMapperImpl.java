/*
 * Copies fields one by one between host entities and model objects, returning null for a null
 * source. toIdc reads its region fields through two private helpers. Each helper walks IDC, then
 * region, then field, and stops at the first null. toHostAgentConfigEntity is the only reverse
 * direction, and it builds the entity with the builder pattern instead of setters.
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

import java.util.ArrayList;
import java.util.Collection;

public class HostMapperImpl implements HostMapper {

    @Override
    public HostType toHostType(HostTypeEntity hostTypeEntity) {
        // A null entity gives a null result instead of an empty HostType, and every mapping here
        // does the same.
        if (hostTypeEntity == null) {
            return null;
        }

        HostType hostType = new HostType();

        // The id is written only when present, so a null id leaves whatever the HostType
        // constructor put there.
        if (hostTypeEntity.getId() != null) {
            hostType.setId(hostTypeEntity.getId());
        }
        hostType.setName(hostTypeEntity.getName());
        hostType.setDescription(hostTypeEntity.getDescription());
        hostType.setCreateTime(hostTypeEntity.getCreateTime());
        hostType.setUpdateTime(hostTypeEntity.getUpdateTime());

        return hostType;
    }

    @Override
    public Idc toIdc(IdcEntity idcEntity) {
        if (idcEntity == null) {
            return null;
        }

        Idc idc = new Idc();

        // Goes through the helper so that an IDC with no region, or a region with no id, skips
        // setRegionId instead of throwing.
        Long id = entityRegionId(idcEntity);
        if (id != null) {
            idc.setRegionId(id);
        }
        // Unlike regionId, regionName is always set, so it becomes null when the region or its
        // name is absent.
        idc.setRegionName(entityRegionName(idcEntity));
        if (idcEntity.getId() != null) {
            idc.setId(idcEntity.getId());
        }
        idc.setName(idcEntity.getName());
        idc.setDescription(idcEntity.getDescription());
        idc.setCreateTime(idcEntity.getCreateTime());
        idc.setUpdateTime(idcEntity.getUpdateTime());

        return idc;
    }

    @Override
    public Region toRegion(RegionEntity regionEntity) {
        if (regionEntity == null) {
            return null;
        }

        Region region = new Region();

        if (regionEntity.getId() != null) {
            region.setId(regionEntity.getId());
        }
        // The IDC list is copied into a new ArrayList, so later changes to the entity's collection
        // do not change the region's list. The IdcEntity elements themselves are shared, not
        // copied.
        Collection<IdcEntity> collection = regionEntity.getIdcs();
        if (collection != null) {
            // A null collection skips the setter and leaves Region's own default for idcs.
            region.setIdcs(new ArrayList<>(collection));
        }
        region.setName(regionEntity.getName());
        region.setDescription(regionEntity.getDescription());
        region.setCreateTime(regionEntity.getCreateTime());
        region.setUpdateTime(regionEntity.getUpdateTime());

        return region;
    }

    @Override
    public HostAgentConfig toHostAgentConfig(HostAgentConfigEntity entity) {
        if (entity == null) {
            return null;
        }

        HostAgentConfig hostAgentConfig = new HostAgentConfig();

        // Unlike the host and IDC mappings, id is copied with no null check, so a null id is
        // passed straight to the setter.
        hostAgentConfig.setId(entity.getId());
        hostAgentConfig.setKey(entity.getKey());
        hostAgentConfig.setContent(entity.getContent());

        return hostAgentConfig;
    }

    @Override
    public HostAgentConfigEntity toHostAgentConfigEntity(HostAgentConfig hostAgentConfig) {
        if (hostAgentConfig == null) {
            return null;
        }

        // The entity is built through its builder rather than setters, and build() is called only
        // after id, key and content are set.
        HostAgentConfigEntity.HostAgentConfigEntityBuilder hostAgentConfigEntity = HostAgentConfigEntity.builder();

        hostAgentConfigEntity.id(hostAgentConfig.getId());
        hostAgentConfigEntity.key(hostAgentConfig.getKey());
        hostAgentConfigEntity.content(hostAgentConfig.getContent());

        return hostAgentConfigEntity.build();
    }

    /**
     * Returns the region id, or null when the IDC, its region or the id is missing. For example,
     * an IDC whose getRegion() returns null gives null.
     */
    private Long entityRegionId(IdcEntity idcEntity) {
        if (idcEntity == null) {
            return null;
        }
        RegionEntity region = idcEntity.getRegion();
        if (region == null) {
            return null;
        }
        Long id = region.getId();
        if (id == null) {
            return null;
        }
        return id;
    }

    /**
     * Same null walk as entityRegionId, but returns the region name.
     */
    private String entityRegionName(IdcEntity idcEntity) {
        if (idcEntity == null) {
            return null;
        }
        RegionEntity region = idcEntity.getRegion();
        if (region == null) {
            return null;
        }
        String name = region.getName();
        if (name == null) {
            return null;
        }
        return name;
    }
}
