/*
 * Builds IAM test data: a fixed list of ten default roles, each with an id and a permission
 * pattern, and users that take those roles in turn. The roles list passed to makeUserTestData
 * decides which single role each user holds.
 */
package com.veldevel.ocp.core.test.util;

import com.google.common.collect.Sets;
import com.veldevel.ocp.core.constant.iam.RoleType;
import com.veldevel.ocp.core.metadb.repo.iam.RoleEntity;
import com.veldevel.ocp.core.metadb.repo.iam.UserEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class IamTestUtils extends BaseTestUtils {

    public static List<UserEntity> makeUserTestData(List<RoleEntity> roles, int totalElements) {
        assert totalElements > 0;
        List<UserEntity> entityList = new ArrayList<>();
        for (int i = 1; i <= totalElements; i++) {
            UserEntity entity = new UserEntity();
            entity.setId(new Long(i));
            entity.setUsername("username_" + i);
            // The username and email both carry the index, so each is unique within one call.
            entity.setEmail("user" + i + "@test.com");
            entity.setPassword("password");
            entity.setEnabled(true);
            entity.setHidden(false);
            // Roles are assigned round-robin, one per user. With ten roles, user 1 gets the first,
            // user 10 the tenth, and user 11 the first again. An empty roles list makes the modulo
            // divide by zero and throws ArithmeticException.
            int index = (i - 1) % roles.size();
            entity.setRoles(Sets.newHashSet(roles.get(index)));
            entity.setOrigin("LOCAL");
            entityList.add(entity);
        }
        return entityList;
    }

    public static List<RoleEntity> makeRoleTestData() {
        List<RoleEntity> entityList = new ArrayList<>();
        // Ids 1 to 10 follow list order, so roles.get(k) has id k+1. ADMIN holds the ** pattern,
        // each other role is scoped to one resource prefix, and CLUSTER_VIEWER is limited to READ.
        entityList.add(createRoleEntity(1L, "ADMIN", Sets.newHashSet("**")));
        entityList.add(createRoleEntity(2L, "PROFILE", Sets.newHashSet("PROFILE:*:*")));
        entityList.add(createRoleEntity(3L, "USER_MGR", Sets.newHashSet("USER:*:*")));
        entityList.add(createRoleEntity(4L, "ROLE_MGR", Sets.newHashSet("ROLE:*:*")));
        entityList.add(createRoleEntity(5L, "PROPERTY_MGR", Sets.newHashSet("PROPERTY:*:*")));
        entityList.add(createRoleEntity(6L, "HOST_MGR", Sets.newHashSet("HOST:*:*")));
        entityList.add(createRoleEntity(7L, "TASK_MGR", Sets.newHashSet("TASK:*:*")));
        entityList.add(createRoleEntity(8L, "ALARM_MGR", Sets.newHashSet("ALARM:*:*")));
        entityList.add(createRoleEntity(9L, "CLUSTER_MGR", Sets.newHashSet("CLUSTER:*:*")));
        entityList.add(createRoleEntity(10L, "CLUSTER_VIEWER", Sets.newHashSet("CLUSTER:*:READ")));

        return entityList;
    }

    /**
     * Every role has the DEFAULT type and the same description; only the id, name and permissions
     * vary.
     */
    private static RoleEntity createRoleEntity(long id, String name, Set<String> permissions) {
        RoleEntity entity = new RoleEntity();
        entity.setId(id);
        entity.setType(RoleType.DEFAULT);
        entity.setDescription("System default role");
        entity.setName(name);
        entity.setPermissions(permissions);
        return entity;
    }
}
