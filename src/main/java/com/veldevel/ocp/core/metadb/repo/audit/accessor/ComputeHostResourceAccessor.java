/*
 * Resolves a host id into an audit ResourceDescriptor. The host is loaded from HostRepository, and
 * ExceptionUtils.notFound handles a missing id with COMMON_NOT_FOUND.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.repository.HostRepository;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public class ComputeHostResourceAccessor implements ResourceAccessor {

    private final HostRepository hostRepository;

    public ComputeHostResourceAccessor(HostRepository hostRepository) {
        this.hostRepository = hostRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        Optional<HostEntity> optional = hostRepository.findById(resourceId);
        ExceptionUtils.notFound(optional.isPresent(), ErrorCodes.COMMON_NOT_FOUND,
                HostEntity.class, resourceId);
        // Assertions run only when the JVM enables them. This one restates the presence that
        // notFound checked above.
        assert optional.isPresent();
        // The host is named by its inner IP address, not by a host name.
        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(optional.get().getInnerIpAddress())
                .build();
    }

}
