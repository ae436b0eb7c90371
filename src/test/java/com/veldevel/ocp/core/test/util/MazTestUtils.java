/*
 * Builds in-memory availability-zone, region, IDC, config and server entities for tests without
 * touching a database. Most generators draw a suffix from one shared static counter, so names such
 * as "region0", "idc1" and "azone2" stay distinct across all generator types within a test run.
 * The overloads that take an explicit id do not advance the counter. Callers usually create a
 * region first, pass it to generateIdc, and then pass the IDCs to generateAzone, which wires both
 * sides of each zone-to-IDC relation.
 */
package com.veldevel.ocp.core.test.util;

import com.veldevel.ocp.core.metadb.repo.compute.host.entity.IdcEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.RegionEntity;
import com.veldevel.ocp.core.metadb.repo.maz.model.OcpAzoneConfigEntity;
import com.veldevel.ocp.core.metadb.repo.maz.model.OcpAzoneEntity;
import com.veldevel.ocp.core.metadb.repo.maz.model.OcpAzoneIdcRelationEntity;
import com.veldevel.ocp.core.metadb.repo.maz.model.OcpAzoneServerEntity;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class MazTestUtils {

    /**
     * Starts at 0 and is shared by the zone, region and IDC generators, so consecutive calls give
     * increasing, non-repeating suffixes even across types.
     */
    private static final AtomicLong IdGen = new AtomicLong();

    public static OcpAzoneEntity generateAzone(IdcEntity... idcs) {
        OcpAzoneEntity azone = new OcpAzoneEntity();
        Long id = IdGen.getAndIncrement();
        azone.setName("azone" + id);
        azone.setDescription("desc" + id);
        // Each relation points back to this zone and to one IDC, so both sides of the link are
        // set. Calling with no IDCs yields an empty relation list.
        azone.setIdcRelations(Arrays.stream(idcs)
                .map(it -> OcpAzoneIdcRelationEntity.builder().azone(azone).idc(it).build())
                .collect(Collectors.toList()));
        return azone;
    }

    public static RegionEntity generateRegion() {
        RegionEntity e = new RegionEntity();
        long id = IdGen.getAndIncrement();
        e.setName("region" + id);
        e.setDescription("desc" + id);
        return e;
    }

    /**
     * Uses the caller's id for both the entity id and the name suffix, bypassing IdGen. For
     * example, generateRegion(3) gives "region3", which can match a name produced earlier by the
     * counter.
     */
    public static RegionEntity generateRegion(long id) {
        RegionEntity e = new RegionEntity();
        e.setId(id);
        e.setName("region" + id);
        e.setDescription("desc" + id);
        return e;
    }

    public static IdcEntity generateIdc(RegionEntity region) {
        IdcEntity e = new IdcEntity();
        long id = IdGen.getAndIncrement();
        e.setName("idc" + id);
        e.setDescription("desc" + id);
        e.setRegion(region);
        return e;
    }

    public static IdcEntity generateIdc(long id, RegionEntity region) {
        IdcEntity e = new IdcEntity();
        e.setId(id);
        e.setName("idc" + id);
        e.setDescription("desc" + id);
        e.setRegion(region);
        return e;
    }

    /**
     * The entity id is not set here; the given id only feeds the "desc" suffix, while the name is
     * taken as given.
     */
    public static IdcEntity generateIdc(long id, String name, RegionEntity region) {
        IdcEntity e = new IdcEntity();
        e.setName(name);
        e.setDescription("desc" + id);
        e.setRegion(region);
        return e;
    }

    public static IdcEntity generateIdc(String name, RegionEntity region) {
        IdcEntity e = new IdcEntity();
        long id = IdGen.getAndIncrement();
        e.setName(name);
        e.setDescription("desc" + id);
        e.setRegion(region);
        return e;
    }

    /**
     * Each element takes its own counter value, so generateIdc(region, 3) yields three IDCs with
     * consecutive names, all pointing at the same region.
     */
    public static List<IdcEntity> generateIdc(RegionEntity region, int size) {
        return IntStream.range(0, size).mapToObj(it -> generateIdc(region)).collect(Collectors.toList());
    }

    public static OcpAzoneConfigEntity generateConfig(OcpAzoneEntity azone, String key, String value) {
        OcpAzoneConfigEntity e = new OcpAzoneConfigEntity();
        e.azone = azone;
        e.key = key;
        e.value = value;
        return e;
    }

    public static OcpAzoneServerEntity generateServer(String name, String host, int port) {
        OcpAzoneServerEntity e = new OcpAzoneServerEntity();
        e.azoneName = name;
        e.host = host;
        e.port = port;
        // A fixed UTC instant instead of the current clock keeps the expiry the same on every run.
        e.expiredTime = OffsetDateTime.of(2030, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC);
        return e;
    }
}
