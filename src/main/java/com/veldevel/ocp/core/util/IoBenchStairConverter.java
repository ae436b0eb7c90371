/*
 * Converts a list of IoBenchStair values to a single comma-joined string column for JPA and back
 * again. Writing takes each element's text from toIoCalibrationInfo. Reading splits on commas and
 * parses each entry by position, so entries must contain no commas and must follow the wrapped,
 * colon-separated layout noted in the parser. A failure on any entry turns the whole result into
 * an empty list, with no partial result kept.
 */
package com.veldevel.ocp.core.util;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.executor.model.ob.IoBenchStair;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Component;

@Slf4j
@Converter
@Configurable
@Component
public class IoBenchStairConverter implements AttributeConverter<List<IoBenchStair>, String> {

    @Override
    public String convertToDatabaseColumn(List<IoBenchStair> ioBenchStairs) {
        // Null and empty lists are both stored as a null column. Reading null or empty data gives
        // back an immutable empty list.
        if (CollectionUtils.isEmpty(ioBenchStairs)) {
            return null;
        }
        return ioBenchStairs.stream().map(r -> r.toIoCalibrationInfo()).collect(Collectors.joining(","));
    }

    @Override
    public List<IoBenchStair> convertToEntityAttribute(String dbData) {
        // This list is only filled and returned on the non-empty path; the empty cases return
        // Collections.emptyList instead.
        List<IoBenchStair> ioBenchStairs = new ArrayList<>();
        if (StringUtils.isEmpty(dbData)) {
            return Collections.emptyList();
        }
        try {
            String[] ioBenchStairsArr = dbData.split(",");
            for (String r : ioBenchStairsArr) {
                // Each entry is enclosed by one character on both sides: type:sizeK:rtUnit:iops
                String ioStairStr = r.substring(1, r.length() - 1);
                IoBenchStair.IoBenchStairBuilder builder = IoBenchStair.builder();
                String[] ioStairArr = ioStairStr.split(":");
                // Only the exact text "read" maps to 0; any other type string, including a typo,
                // maps to 1.
                if (StringUtils.equals("read", ioStairArr[0])) {
                    builder.ioType(0L);
                } else {
                    builder.ioType(1L);
                }
                // Drops one trailing unit character. For example, "4K" gives "4", then 4 * 1024 =
                // 4096 bytes.
                String ioSizeKb = ioStairArr[1].substring(0, ioStairArr[1].length() - 1);
                long ioSizeByte = Long.valueOf(ioSizeKb) * 1024;
                // Drops a two-character unit suffix. For example, "250us" gives "250", which
                // parses as 250.0.
                String ioRtUs = ioStairArr[2].substring(0, ioStairArr[2].length() - 2);
                IoBenchStair ioBenchStair =
                        builder.ioSizeByte(ioSizeByte).ioRtUs(Double.valueOf(ioRtUs)).ioPs(Double.valueOf(ioStairArr[3])).build();
                ioBenchStairs.add(ioBenchStair);
            }
            return ioBenchStairs;
        } catch (Exception e) {
            log.error("DB data convert to Io bench stair error", e);
            return Collections.emptyList();
        }
    }

}
