/*
 * Turns an OCP role id into an audit descriptor named after the role. It loads the role by primary
 * key and raises the common not-found error when it is absent. ResourceAccessor.of returns this
 * bean for OCP_ROLE.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.iam.RoleEntity;
import com.veldevel.ocp.core.metadb.repo.iam.RoleRepository;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public class OcpRoleResourceAccessor implements ResourceAccessor {

    private final RoleRepository roleRepository;

    public OcpRoleResourceAccessor(RoleRepository roleRepository) {
        this.roleRepository = roleRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        Optional<RoleEntity> optional = roleRepository.findById(resourceId);
        // The presence check has to run before optional.get() below; the assert that follows is
        // active only with JVM assertions enabled.
        ExceptionUtils.notFound(optional.isPresent(),
                ErrorCodes.COMMON_NOT_FOUND, RoleEntity.class, resourceId);
        assert optional.isPresent();

        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(optional.get().getName())
                .build();
    }
}
