/*
 * One cluster row with the connect properties by which its metadb is reached. connectable asks the
 * shared connector cache for a connector and turns any exception into false with a warning, so
 * callers can filter clusters without handling exceptions.
 */
package com.veldevel.ocp.core.mc.management.model;

import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectors;
import com.veldevel.ocp.core.mc.enums.OcpClusterRole;
import com.veldevel.ocp.core.mc.enums.OcpClusterStatus;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

/**
 * One OCP cluster as recorded in mc_ocp_cluster.
 */
@Slf4j
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OcpCluster {

    private Long id;

    private String name;

    private OcpClusterRole role;

    private String address;

    private String version;

    private OcpClusterStatus status;

    /**
     * Key into the shared connector cache; rows with equal properties share one connector.
     */
    private OcpMetadbConnectProperties connectProperties;

    private OffsetDateTime lastHeartbeatTime;

    /**
     * True when a connector to this cluster's metadb can be had.
     */
    public boolean connectable() {
        // Getting a connector can throw when the metadb cannot be connected; that case is caught
        // below and reported as false.
        try {
            return OcpMetadbConnectors.getOcpMetadbConnector(connectProperties) != null;
        } catch (Exception e) {
            log.warn("ocp cluster {} is not connectable, cause: {}", id, e.getMessage());
            return false;
        }
    }
}
