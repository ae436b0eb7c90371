/*
 * Resolves a log service cluster id into an audit ResourceDescriptor named after the cluster. The
 * entity is loaded from LogServiceClusterRepository, and ExceptionUtils.notFound handles a missing
 * id with COMMON_NOT_FOUND.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceClusterEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.repository.LogServiceClusterRepository;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public class LogServiceClusterResourceAccessor implements ResourceAccessor {

    private final LogServiceClusterRepository logServiceClusterRepository;

    public LogServiceClusterResourceAccessor(LogServiceClusterRepository logServiceClusterRepository) {
        this.logServiceClusterRepository = logServiceClusterRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        Optional<LogServiceClusterEntity> optional = logServiceClusterRepository.findById(resourceId);
        // The optional.get() in the builder below depends on this check stopping execution when
        // the cluster is absent; otherwise get() would throw NoSuchElementException.
        ExceptionUtils.notFound(optional.isPresent(), ErrorCodes.COMMON_NOT_FOUND,
                LogServiceClusterEntity.class, resourceId);
        // Active only when the JVM enables assertions; it restates the presence condition checked
        // just above.
        assert optional.isPresent();
        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(optional.get().getName())
                .build();
    }

}
