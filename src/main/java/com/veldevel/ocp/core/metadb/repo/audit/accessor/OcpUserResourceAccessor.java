/*
 * Turns an OCP user id into an audit descriptor that uses the user's login name. It loads the user
 * by primary key and raises the common not-found error when it is absent. ResourceAccessor.of
 * supplies this bean for OCP_USER.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.iam.UserEntity;
import com.veldevel.ocp.core.metadb.repo.iam.UserRepository;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public class OcpUserResourceAccessor implements ResourceAccessor {

    private final UserRepository userRepository;

    public OcpUserResourceAccessor(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        Optional<UserEntity> optional = userRepository.findById(resourceId);
        // The guard must come before optional.get() below; the assert that follows is only checked
        // when JVM assertions are enabled.
        ExceptionUtils.notFound(optional.isPresent(),
                ErrorCodes.COMMON_NOT_FOUND, UserEntity.class, resourceId);
        assert optional.isPresent();

        // The name comes from getUsername, the account's login name, rather than any display name
        // the entity may hold.
        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(optional.get().getUsername())
                .build();
    }
}
