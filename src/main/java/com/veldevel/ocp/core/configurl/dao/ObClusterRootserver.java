/*
 * Row holder that the ObClusterMapper selects fill from ob_cluster columns, with accessors
 * generated by Lombok @Data.
 */
package com.veldevel.ocp.core.configurl.dao;

import java.time.OffsetDateTime;

import lombok.Data;

@Data
public class ObClusterRootserver {

    private String name;

    private Long obClusterId;

    private String type;

    private String rootserverJson;

    private OffsetDateTime rootserverUpdateTime;

}
