/*
 * Turns an OCP cluster id into an audit descriptor named after the cluster. The cluster comes from
 * OcpClusterManager rather than a repository, so how a missing id is handled is decided there.
 * ResourceAccessor.of hands out this bean for OCP_CLUSTER.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.management.model.OcpCluster;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Repository;

/**
 * The bean is created only when ocp.multi-cluster.enabled is "true"; otherwise ResourceAccessor.of
 * has no bean of this class to return for OCP_CLUSTER.
 */
@Repository
@ConditionalOnProperty(name = "ocp.multi-cluster.enabled", havingValue = "true")
public class OcpClusterResourceAccessor implements ResourceAccessor {

    private final OcpClusterManager ocpClusterManager;

    public OcpClusterResourceAccessor(OcpClusterManager ocpClusterManager) {
        this.ocpClusterManager = ocpClusterManager;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {

        // There is no presence check here, unlike the repository-based accessors; the name is read
        // straight from whatever the manager returns.
        OcpCluster ocpCluster = ocpClusterManager.getOcpCluster(resourceId);
        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(ocpCluster.getName())
                .build();
    }
}
