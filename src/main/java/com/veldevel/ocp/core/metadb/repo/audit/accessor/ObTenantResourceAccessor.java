/*
 * Turns an OB tenant id into an audit descriptor that carries the tenant name plus a parent label
 * for its owning cluster. The entity is loaded by id, and a missing id raises the common not-found
 * error. The parent label uses the same "name:id" shape that ObClusterResourceAccessor produces
 * for a cluster's own name. ResourceAccessor.of selects this bean for OB_TENANT.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObTenantRepository;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public class ObTenantResourceAccessor implements ResourceAccessor {

    /**
     * Tenant "t1" in cluster "c1" with cluster id 7 gets parent "c1:7", matching how that cluster
     * itself is named.
     */
    private static final String PARENT_RESOURCE_TPL = "%s:%s";

    private final ObTenantRepository obTenantRepository;

    public ObTenantResourceAccessor(ObTenantRepository obTenantRepository) {
        this.obTenantRepository = obTenantRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        Optional<ObTenantEntity> optional = obTenantRepository.findById(resourceId);
        ExceptionUtils.notFound(optional.isPresent(),
                ErrorCodes.COMMON_NOT_FOUND, ObTenantEntity.class, resourceId);
        assert optional.isPresent();

        ObTenantEntity entity = optional.get();
        // The parent is read through the tenant's cluster association, so the cluster must be
        // reachable from the loaded entity when this runs.
        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(entity.getName())
                .parentResource(String.format(PARENT_RESOURCE_TPL,
                entity.getObCluster().getName(), entity.getObCluster().getObClusterId()))
                .build();
    }
}
