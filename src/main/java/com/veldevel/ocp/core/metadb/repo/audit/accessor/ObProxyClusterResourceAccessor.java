/*
 * Turns an OB proxy cluster id into an audit resource descriptor. It looks the entity up by
 * primary key, raises the common not-found error when it is absent, and uses the plain cluster
 * name as the resource name. ResourceAccessor.of hands out this bean for OB_PROXY_CLUSTER.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyClusterEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.repository.ObproxyClusterRepository;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public class ObProxyClusterResourceAccessor implements ResourceAccessor {

    private final ObproxyClusterRepository obproxyClusterRepository;

    public ObProxyClusterResourceAccessor(ObproxyClusterRepository obproxyClusterRepository) {
        this.obproxyClusterRepository = obproxyClusterRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        Optional<ObproxyClusterEntity> optional = obproxyClusterRepository.findById(resourceId);
        // The presence check must come before optional.get() below, which would otherwise fail on
        // an empty result with NoSuchElementException.
        ExceptionUtils.notFound(optional.isPresent(),
                ErrorCodes.COMMON_NOT_FOUND, ObproxyClusterEntity.class, resourceId);
        assert optional.isPresent();

        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(optional.get().getName())
                .build();
    }
}
