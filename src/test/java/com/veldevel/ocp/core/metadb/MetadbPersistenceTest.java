/*
 * Spring Boot integration tests that write rows through the metadb repositories and mapper beans
 * and read them back, each inside a transaction that the Spring test framework rolls back
 * afterwards, so the fixed names such as persist-user and persist-seq do not pile up across runs.
 * Entity tests save, flush, then clear the EntityManager, so the later finders must rebuild
 * objects from stored rows instead of returning the cached instances. That way the assertions
 * check column mappings, join tables and value conversions rather than object identity. The
 * sequence, current-time and variable tests call mapper methods directly against the same
 * database.
 */
package com.veldevel.ocp.core.metadb;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

import com.veldevel.ocp.core.common.VariableEntity;
import com.veldevel.ocp.core.constant.iam.RoleType;
import com.veldevel.ocp.core.constant.parameter.ModuleName;
import com.veldevel.ocp.core.constant.parameter.ParameterDataType;
import com.veldevel.ocp.core.constant.parameter.ParameterType;
import com.veldevel.ocp.core.constant.parameter.ServiceType;
import com.veldevel.ocp.core.metadb.dao.common.CurrentTimeMapper;
import com.veldevel.ocp.core.metadb.dao.common.SequenceMapper;
import com.veldevel.ocp.core.metadb.dao.common.VariableMapper;
import com.veldevel.ocp.core.metadb.repo.iam.RoleEntity;
import com.veldevel.ocp.core.metadb.repo.iam.RoleRepository;
import com.veldevel.ocp.core.metadb.repo.iam.UserEntity;
import com.veldevel.ocp.core.metadb.repo.iam.UserRepository;
import com.veldevel.ocp.core.metadb.repo.organization.entity.OrganizationEntity;
import com.veldevel.ocp.core.metadb.repo.organization.repository.OrganizationRepository;
import com.veldevel.ocp.core.metadb.repo.property.PropertyMetaInfoEntity;
import com.veldevel.ocp.core.metadb.repo.property.PropertyMetaInfoRepository;
import com.veldevel.ocp.core.metadb.repo.storage.BucketType;
import com.veldevel.ocp.core.metadb.repo.storage.ObjectStorageBucketEntity;
import com.veldevel.ocp.core.metadb.repo.storage.ObjectStorageBucketRepository;
import com.veldevel.ocp.core.metadb.repo.task.SubtaskFailedRecordRepository;
import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskFailedRecordEntity;

import jakarta.persistence.EntityManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/**
 * Loads the full application context, so the repositories and mappers below are the real beans
 * wired to the configured metadb.
 */
@SpringBootTest
@Transactional
class MetadbPersistenceTest {

    @Autowired
    private UserRepository userRepository;
    @Autowired
    private RoleRepository roleRepository;
    @Autowired
    private OrganizationRepository organizationRepository;
    @Autowired
    private SequenceMapper sequenceMapper;
    @Autowired
    private CurrentTimeMapper currentTimeMapper;
    @Autowired
    private VariableMapper variableMapper;
    @Autowired
    private EntityManager entityManager;
    @Autowired
    private PropertyMetaInfoRepository propertyMetaInfoRepository;
    @Autowired
    private SubtaskFailedRecordRepository subtaskFailedRecordRepository;
    @Autowired
    private ObjectStorageBucketRepository bucketRepository;

    @Test
    void userWithRolesAndOrganizationIsSavedAndFound() {
        // The organization is saved first because both the role and the user refer to its
        // generated id.
        OrganizationEntity org = organizationRepository.save(
                OrganizationEntity.builder().name("persist-org").externalId("persist-ext").build());
        RoleEntity role = new RoleEntity();
        role.setName("persist-role");
        role.setType(RoleType.CUSTOM);
        role.setPermissions(List.of("HOST:*:READ"));
        role.setOrganization(org);
        // Reassigned to the saved instance so that role.getId() below holds the generated key that
        // findUsernameByRoleId and findAllByOrganizationId are checked against.
        role = roleRepository.save(role);
        UserEntity user = new UserEntity();
        user.setUsername("persist-user");
        user.setPassword("secret");
        user.setEnabled(true);
        // The user holds the organization both as an id and as a name string, and listUsers later
        // finds users by that id.
        user.setOrganizationId(org.getId());
        user.setOrganization(org.getName());
        user.setRoles(Set.of(role));
        // saveAndFlush writes all pending inserts, including the link rows for the role set,
        // before the clear below; clearing without a flush would drop those changes.
        userRepository.saveAndFlush(user);
        // Detaches every loaded entity, so findByUsername must rebuild the user and its roles from
        // the tables.
        entityManager.clear();

        UserEntity found = userRepository.findByUsername("persist-user").orElseThrow();
        assertThat(found.getRoles()).extracting(RoleEntity::getName).containsExactly("persist-role");
        // The permissions list of the reloaded role must come back as the single string it was
        // saved with, which checks its column conversion.
        assertThat(found.getRoles().iterator().next().getPermissions()).containsExactly("HOST:*:READ");
        assertThat(userRepository.findUsernameByRoleId(role.getId())).containsExactly("persist-user");
        assertThat(roleRepository.findAllByOrganizationId(org.getId())).extracting(RoleEntity::getId)
                .containsExactly(role.getId());
        assertThat(organizationRepository.findByExternalId("persist-ext").orElseThrow().getName())
                .isEqualTo("persist-org");
        // listUsers returns user ids, so it is compared with the id of the reloaded user.
        assertThat(organizationRepository.listUsers(org.getId())).containsExactly(found.getId());
    }

    @Test
    void sequenceHandsOutIncreasingValues() {
        // init is called twice for the same name; the expected values show the second call must
        // not disturb the first, and that nextVal gives 1 before increment and 2 after one
        // increment.
        sequenceMapper.init("persist-seq");
        sequenceMapper.init("persist-seq");
        Long first = sequenceMapper.nextVal("persist-seq");
        sequenceMapper.increment("persist-seq");
        Long second = sequenceMapper.nextVal("persist-seq");
        assertThat(first).isEqualTo(1L);
        assertThat(second).isEqualTo(2L);
    }

    @Test
    void enumJsonAndLongColumnsRoundTrip() {
        // The enum-typed fields are set so that saving checks their column conversion, and
        // findByNameAndServiceType later queries with an enum as a parameter.
        PropertyMetaInfoEntity meta = new PropertyMetaInfoEntity();
        meta.setName("persist-meta");
        meta.setServiceType(ServiceType.OCP_AGENT);
        meta.setParameterType(ParameterType.PARAMETER);
        meta.setModuleName(ModuleName.AGENT);
        meta.setValueType(ParameterDataType.INT);
        meta.setDescription("d");
        meta.setDescriptionEn("d");
        propertyMetaInfoRepository.saveAndFlush(meta);

        // An 8000-character string, stored both inside the args array and as content, checks that
        // long columns keep the full value through save and reload.
        String longArg = "a".repeat(8000);
        Long failedId = subtaskFailedRecordRepository.saveAndFlush(SubtaskFailedRecordEntity.builder().subtaskId(1L)
                .args(new Object[] {longArg}).content(longArg).build()).getId();

        // The bucket is written through saveChange rather than save; its config map must come back
        // equal after the reload, which checks the map column conversion.
        bucketRepository.saveChange(ObjectStorageBucketEntity.builder().type(BucketType.LOCAL).name("persist-bucket")
                .bucketConfig(Map.of("path", "/tmp/persist")).build());
        // Forces every finder below to read stored rows rather than the instances just saved.
        entityManager.clear();

        assertThat(propertyMetaInfoRepository.findByNameAndServiceType("persist-meta", ServiceType.OCP_AGENT)
                .getParameterType()).isEqualTo(ParameterType.PARAMETER);
        assertThat(subtaskFailedRecordRepository.findById(failedId).orElseThrow().getArgs()).containsExactly(longArg);
        assertThat(bucketRepository.findByName("persist-bucket")).singleElement().satisfies(bucket -> {
            assertThat(bucket.getType()).isEqualTo(BucketType.LOCAL);
            assertThat(bucket.getBucketConfig()).isEqualTo(Map.of("path", "/tmp/persist"));
        });
    }

    @Test
    void currentTimeAndVariablesComeFromTheMetadb() {
        // The database clock only has to be within 60,000 ms of the JVM clock, which allows skew
        // between the two.
        assertThat(currentTimeMapper.now()).isCloseTo(System.currentTimeMillis(), within(60_000d));
        // The test expects exactly one variable named version with a non-blank value, so the
        // metadb under test must already contain that row.
        List<VariableEntity> variables = variableMapper.listVariables("version");
        assertThat(variables).singleElement().satisfies(v -> {
            assertThat(v.getVariableName()).isEqualTo("version");
            assertThat(v.getValue()).isNotBlank();
        });
    }
}
