/*
 * Integration test for ResourceAccessor.of(type).resourceDescriptor(id): for a range of resource
 * types it persists one entity, records its generated id beside the name the descriptor should
 * report, and after flushing and clearing checks every lookup. The expected names show how some
 * types are named: a cluster as name:obClusterId, a host by inner IP, an arbitration service as
 * IP:port, a software package by its stored object's name, and an OB credential by
 * username@tenant#cluster. It also checks a tenant's parent resource, NotFoundException for an
 * unknown id, and the rejection of PROFILE.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import static com.veldevel.ocp.core.constant.audit.ResourceType.*;
import static com.veldevel.ocp.core.test.util.BaseTestUtils.apply;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.veldevel.ocp.common.encrypt.Encryptors;
import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.constant.audit.ResourceType;
import com.veldevel.ocp.core.constant.compute.LseMark;
import com.veldevel.ocp.core.constant.credential.AccessTargetType;
import com.veldevel.ocp.core.constant.file.FileType;
import com.veldevel.ocp.core.constant.ob.arbitration.ArbitrationServiceStatus;
import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.metadb.repo.aiassistant.entity.LargeModelEntity;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceEntity;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceGroupEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogClusterEntity;
import com.veldevel.ocp.core.metadb.repo.certificate.CertificateGroupEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostEntity;
import com.veldevel.ocp.core.metadb.repo.compute.softwarepackage.SoftwarePackageMetaEntity;
import com.veldevel.ocp.core.metadb.repo.credential.CredentialEntity;
import com.veldevel.ocp.core.metadb.repo.iam.RoleEntity;
import com.veldevel.ocp.core.metadb.repo.iam.UserEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceClusterEntity;
import com.veldevel.ocp.core.metadb.repo.monitor.MonitorDashboardEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyClusterEntity;
import com.veldevel.ocp.core.metadb.repo.organization.entity.OrganizationEntity;
import com.veldevel.ocp.core.metadb.repo.property.PropertyEntity;
import com.veldevel.ocp.core.metadb.repo.storage.ObjectStorageMetaEntity;
import com.veldevel.ocp.core.metadb.repo.tag.TagEntity;
import com.veldevel.ocp.core.metadb.repo.task.model.TaskDefinitionEntity;
import com.veldevel.ocp.core.model.credential.ObJdbcSecret;
import com.veldevel.ocp.core.property.PropertyService;
import com.veldevel.ocp.core.util.SecretConvertor;

import jakarta.persistence.EntityManager;

import java.util.EnumMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class ResourceAccessorTest {

    @Autowired
    private EntityManager em;
    @Autowired
    private PropertyService propertyService;

    /**
     * Maps each resource type to its generated id and expected name; an EnumMap holds one entry
     * per type, so storing a type twice would replace the first entry.
     */
    private final Map<ResourceType, Object[]> stored = new EnumMap<>(ResourceType.class);

    @Test
    void ofGivesTheDescriptorOfEachStoredResource() {
        // The cluster is persisted by store before the tenant that refers to it, and its name plus
        // obClusterId 3 gives the expected acc-c1:3.
        ObClusterEntity cluster = ObClusterEntity.builder().name("acc-c1").obClusterId(3L).build();
        store(OB_CLUSTER, cluster, "acc-c1:3");
        store(OB_TENANT, ObTenantEntity.builder().name("acc-t1").obCluster(cluster).build(), "acc-t1");
        store(OB_PROXY_CLUSTER, ObproxyClusterEntity.builder().name("acc-proxy").build(), "acc-proxy");
        // The host has only an inner IP, which is the name expected for it; the same instance is
        // reused by the arbitration service below.
        HostEntity host = HostEntity.builder().innerIpAddress("127.0.0.9").build();
        store(COMPUTE_HOST, host, "127.0.0.9");
        store(OCP_USER, apply(UserEntity::new, u -> {
            u.setUsername("acc-user");
        }), "acc-user");
        store(OCP_ROLE, apply(RoleEntity::new, r -> {
            r.setName("acc-role");
        }), "acc-role");
        // The package entity stores only objectId, so the storage object is persisted first to get
        // an id, and the expected name acc-pkg.rpm is the object's name.
        ObjectStorageMetaEntity object = ObjectStorageMetaEntity.builder().name("acc-pkg.rpm").build();
        em.persist(object);
        store(SOFTWARE_PACKAGE, SoftwarePackageMetaEntity.builder().objectId(object.getId())
                .type(FileType.OB_SERVER_INSTALL_PACKAGE).lseMark(LseMark.NONE).build(), "acc-pkg.rpm");
        store(ARBITRATION_SERVICE, apply(ArbitrationServiceEntity::new, a -> {
            a.setHost(host);
            a.setSvrIp("127.0.0.9");
            a.setSvrPort(2882);
            a.setStatus(ArbitrationServiceStatus.RUNNING);
            a.setVersion("4.2");
            a.setInstallPath("/home/admin");
            a.setRunPath("/home/admin/run");
            a.setRunUser("admin");
        }), "127.0.0.9:2882");
        store(ARBITRATION_SERVICE_GROUP, ArbitrationServiceGroupEntity.builder().name("acc-group").build(), "acc-group");
        store(BINLOG_SERVICE, BinlogClusterEntity.builder().name("acc-binlog").build(), "acc-binlog");
        store(LOG_SERVICE, LogServiceClusterEntity.builder().name("acc-logservice").build(), "acc-logservice");
        // Tags are named by key, so the value v does not appear in the expected name.
        store(TAG, apply(TagEntity::new, t -> {
            t.setKey("acc-key");
            t.setValue("v");
        }), "acc-key");
        store(ORGANIZATION, OrganizationEntity.builder().name("acc-org").build(), "acc-org");
        store(MONITOR_DASHBOARD, apply(MonitorDashboardEntity::new, d -> {
            d.setTitle("acc-dashboard");
        }), "acc-dashboard");
        store(CERTIFICATE, CertificateGroupEntity.builder().name("acc-cert").build(), "acc-cert");
        store(PROPERTY, apply(PropertyEntity::new, p -> {
            p.setKey("acc.property");
        }), "acc.property");
        store(LARGE_MODEL, apply(LargeModelEntity::new, m -> {
            m.setName("acc-model");
        }), "acc-model");
        store(SCHEDULE_TASK, apply(TaskDefinitionEntity::new, t -> {
            t.setName("acc-task");
        }), "acc-task");
        // OB credentials are named by the account inside their secret, sealed with the configured key.
        if (propertyService.getProperty(OcpConstant.CREDENTIAL_ENCRYPT_SECRET_KEY) == null) {
            // The row stores the key encrypted with the same caesarBase64 encryptor that the next
            // lines use to decrypt it.
            em.persist(apply(PropertyEntity::new, p -> {
                p.setKey(OcpConstant.CREDENTIAL_ENCRYPT_SECRET_KEY);
                p.setValue(Encryptors.caesarBase64().encrypt("acc-secret-key"));
            }));
        }
        // Gets the plain key, whether it came from existing configuration or from the row just
        // added, and seals the JDBC secret with it.
        String secretKey = Encryptors.caesarBase64()
                .decrypt(propertyService.getProperty(OcpConstant.CREDENTIAL_ENCRYPT_SECRET_KEY));
        String secret = SecretConvertor.toPersistString(ObJdbcSecret.builder().clusterName("c1").tenantName("sys")
                .username("root").password("pw").build(), secretKey);
        // The expected name root@sys#c1 is built from the secret's username, tenantName and
        // clusterName, not from the credential's own name acc-cred.
        store(CREDENTIAL, CredentialEntity.builder().accessTarget(AccessTargetType.OB).name("acc-cred").secret(secret)
                .build(), "root@sys#c1");
        // The flush writes every persisted entity, and the clear then makes resourceDescriptor
        // load each one from the database.
        em.flush();
        em.clear();

        // as(type.name()) labels a failing assertion with its resource type, since all stored
        // types are checked in this one loop.
        stored.forEach((type, idAndName) -> assertThat(
                ResourceAccessor.of(type).resourceDescriptor((Long) idAndName[0]).getResourceName())
                .as(type.name()).isEqualTo(idAndName[1]));
        // A tenant's parent is its cluster, described in the same name:obClusterId form as the
        // cluster itself.
        assertThat(ResourceAccessor.of(OB_TENANT).resourceDescriptor((Long) stored.get(OB_TENANT)[0])
                .getParentResource()).isEqualTo("acc-c1:3");
        // Id -1 is used as an id no stored tag has, so the lookup must end in NotFoundException.
        assertThatThrownBy(() -> ResourceAccessor.of(TAG).resourceDescriptor(-1L))
                .isInstanceOf(NotFoundException.class);
        // PROFILE is rejected by of itself, before any id is given, and with the project's own
        // IllegalArgumentException rather than the java.lang one.
        assertThatThrownBy(() -> ResourceAccessor.of(PROFILE))
                .isInstanceOf(com.veldevel.ocp.core.exception.IllegalArgumentException.class);
    }

    /**
     * Persists first so the identifier is assigned, then reads it through PersistenceUnitUtil,
     * which accepts any entity passed as Object.
     */
    private void store(ResourceType type, Object entity, String expectedName) {
        em.persist(entity);
        Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
        stored.put(type, new Object[] {id, expectedName});
    }
}
