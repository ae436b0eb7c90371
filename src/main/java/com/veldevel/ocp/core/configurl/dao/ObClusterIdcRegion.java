/*
 * Lombok @Data pair of IDC and region, the row shape of ObClusterIdcInfoMapper's selects;
 * ofIdcRegion takes the idc first, then the region.
 */
package com.veldevel.ocp.core.configurl.dao;

import lombok.Data;

@Data
public class ObClusterIdcRegion {
    private String idc;
    private String region;

    public static ObClusterIdcRegion ofIdcRegion(String idc, String region) {
        ObClusterIdcRegion info = new ObClusterIdcRegion();
        info.setIdc(idc);
        info.setRegion(region);
        return info;
    }
}
