/*
 * Resolves a binlog cluster id into a ResourceDescriptor for the ResourceAccessor contract. It
 * loads the cluster through BinlogClusterRepository and copies the id and the cluster's name into
 * the descriptor.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.accessor.ResourceAccessor;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogClusterEntity;
import com.veldevel.ocp.core.util.ExceptionUtils;

import jakarta.annotation.Resource;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public class BinlogClusterAccessor implements ResourceAccessor {

    @Resource
    private BinlogClusterRepository binlogClusterRepository;

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        Optional<BinlogClusterEntity> optional = binlogClusterRepository.findById(resourceId);
        // Fails with COMMON_NOT_FOUND, passing the entity class and id, when no row matches, so
        // optional.get() below only runs on a present value.
        ExceptionUtils.require(optional.isPresent(), ErrorCodes.COMMON_NOT_FOUND, BinlogClusterEntity.class, resourceId);
        BinlogClusterEntity binlogCluster = optional.get();
        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(binlogCluster.getName())
                .build();
    }
}
