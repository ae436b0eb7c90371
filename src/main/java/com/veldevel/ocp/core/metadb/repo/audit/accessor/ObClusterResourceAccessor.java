/*
 * Turns an OB cluster id into an audit resource descriptor. It loads the cluster entity and stops
 * with a not-found error when no row matches. It names the resource as cluster name and cluster id
 * joined by a colon. ResourceAccessor.of returns this bean for OB_CLUSTER.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObClusterRepository;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public class ObClusterResourceAccessor implements ResourceAccessor {

    /**
     * Name "c1" with cluster id 7 formats to "c1:7", so clusters that share a name still get
     * distinct labels.
     */
    private static final String RESOURCE_NAME_TPL = "%s:%s";

    private final ObClusterRepository obClusterRepository;

    public ObClusterResourceAccessor(ObClusterRepository obClusterRepository) {
        this.obClusterRepository = obClusterRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        Optional<ObClusterEntity> optional = obClusterRepository.findById(resourceId);
        // This call is the guard against a missing cluster; the assert below is checked only when
        // JVM assertions are enabled, so it does not replace this step.
        ExceptionUtils.notFound(optional.isPresent(),
                ErrorCodes.COMMON_NOT_FOUND, ObClusterEntity.class, resourceId);
        assert optional.isPresent();

        ObClusterEntity obCluster = optional.get();
        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(String.format(RESOURCE_NAME_TPL, obCluster.getName(), obCluster.getObClusterId()))
                .build();
    }
}
