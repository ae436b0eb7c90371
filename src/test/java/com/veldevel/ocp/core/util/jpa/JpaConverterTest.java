/*
 * Persists one entity per converted attribute, then clears the persistence context and loads the
 * entity again. This makes each value come back through the converter's read side instead of the
 * cached object. @Transactional rolls every insert back after the test, so fixed names such as
 * conv-c1 are not left behind. Where the stored form matters, a JdbcTemplate read of the raw
 * column checks it, for example the sorted key=value text of the startup parameters or the secret
 * that must not appear in the storage JSON.
 */
package com.veldevel.ocp.core.util.jpa;

import static org.assertj.core.api.Assertions.assertThat;

import com.veldevel.ocp.core.constant.ob.cluster.JvmEnvServiceType;
import com.veldevel.ocp.core.constant.ob.cluster.ObLicenseOption;
import com.veldevel.ocp.core.metadb.repo.iam.RolePermissionEntity;
import com.veldevel.ocp.core.metadb.repo.monitor.MetricClassEntity;
import com.veldevel.ocp.core.metadb.repo.monitor.MetricDimension;
import com.veldevel.ocp.core.metadb.repo.monitor.MetricScope;
import com.veldevel.ocp.core.metadb.repo.monitor.MetricType;
import com.veldevel.ocp.core.metadb.repo.monitor.MonitorItemDimension;
import com.veldevel.ocp.core.metadb.repo.monitor.MonitorMetricItemEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.BackupAdvancedConfigDto;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObJvmEnvConfigEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObLicenseInfoEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantLogBackupStorageEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObjectStorageSecretDto;
import com.veldevel.ocp.core.metadb.repo.precheck.entity.PreCheckStatusEntity;
import com.veldevel.ocp.core.metadb.repo.storage.BucketType;
import com.veldevel.ocp.core.metadb.repo.storage.ObjectStorageBucketEntity;
import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskFailedRecordEntity;
import com.veldevel.ocp.core.metadb.repo.task.model.TaskInstanceEntity;
import com.veldevel.ocp.core.model.precheck.PreCheckFailedCause;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.common.ContextKey;
import com.veldevel.ocp.core.task.engine.constants.TaskState;
import com.veldevel.ocp.core.task.engine.constants.TaskType;

import jakarta.persistence.EntityManager;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each converter in use is written through an entity that declares it and read back from the row.
 */
@SpringBootTest
@Transactional
class JpaConverterTest {

    /**
     * Used by reload to write, flush, detach and find each entity.
     */
    @Autowired
    private EntityManager em;
    /**
     * Reads raw column text, bypassing the converters, to check the stored form.
     */
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void convertedAttributesRoundTripThroughTheirEntities() {
        ObClusterEntity cluster = reload(ObClusterEntity.builder().name("conv-c1")
                .startupParameters(Map.of("memory_limit", "8G", "cpu_count", "4")).build());
        // containsExactly checks order: the unordered Map.of comes back with its keys sorted, so
        // cpu_count comes before memory_limit.
        assertThat(cluster.getStartupParameters()).containsExactly(Map.entry("cpu_count", "4"),
                Map.entry("memory_limit", "8G"));
        // The stored form joins key=value pairs with "$" in key order, e.g.
        // cpu_count=4$memory_limit=8G.
        assertThat(column("ob_cluster", "startup_parameters", cluster.getId()))
                .isEqualTo("cpu_count=4$memory_limit=8G");

        ObjectStorageSecretDto secret = new ObjectStorageSecretDto("oss.local", "ak", "sk-secret");
        // System.nanoTime gives a tenant id that is very unlikely to match one already in the
        // table.
        ObTenantLogBackupStorageEntity storage = reload(ObTenantLogBackupStorageEntity.builder()
                .tenantId(System.nanoTime()).objectStorageSecretDto(secret)
                .advancedConfigList(List.of(new BackupAdvancedConfigDto("delete_policy", List.of("7d")))).build());
        // The DTO compares equal after the round trip, while the column check below shows that
        // "sk-secret" is not in the stored JSON text, so the secret key is kept there in some
        // other form.
        assertThat(storage.getObjectStorageSecretDto()).isEqualTo(secret);
        assertThat(column("ob_tenant_log_backup_storage", "oss_access_info_json", storage.getId()))
                .contains("oss.local").doesNotContain("sk-secret");
        // The nested list inside each config entry survives the JSON round trip as well.
        assertThat(storage.getAdvancedConfigList()).singleElement()
                .extracting(BackupAdvancedConfigDto::getValues).isEqualTo(List.of("7d"));

        RolePermissionEntity permission = reload(RolePermissionEntity.builder().actionGroupKey("conv")
                .resources(List.of("host:1", " host:2 ")).build());
        // Entries are trimmed on the way through, so " host:2 " reads back as "host:2".
        assertThat(permission.getResources()).containsExactly("host:1", "host:2");

        ObjectStorageBucketEntity bucket = reload(ObjectStorageBucketEntity.builder().type(BucketType.LOCAL)
                .name("conv-bucket").bucketConfig(Map.of("path", "/data")).build());
        assertThat(bucket.getBucketConfig()).isEqualTo(Map.of("path", "/data"));

        ObJvmEnvConfigEntity jvm = reload(ObJvmEnvConfigEntity.builder().clusterId(1L)
                .serviceTypes(List.of(JvmEnvServiceType.JAVA_UDF, JvmEnvServiceType.ODPS_CATALOG)).build());
        assertThat(jvm.getServiceTypes()).containsExactly(JvmEnvServiceType.JAVA_UDF, JvmEnvServiceType.ODPS_CATALOG);

        MetricClassEntity metricClass = new MetricClassEntity();
        metricClass.setScope(MetricScope.HOST);
        metricClass.setType(MetricType.SYSTEM);
        metricClass.setDefaultDimension(MetricDimension.OBSERVER);
        // The enum dimension must come back as the same constant after the round trip.
        assertThat(reload(metricClass).getDefaultDimension()).isEqualTo(MetricDimension.OBSERVER);

        // One entity carries two converted attributes, a string list and an enum dimension, and
        // both are checked.
        MonitorMetricItemEntity item = reload(MonitorMetricItemEntity.builder().metric("conv.metric")
                .collectItems(List.of("cpu", "load")).dimension(MonitorItemDimension.HOST).build());
        assertThat(item.getCollectItems()).containsExactly("cpu", "load");
        assertThat(item.getDimension()).isEqualTo(MonitorItemDimension.HOST);

        ObLicenseInfoEntity license = reload(ObLicenseInfoEntity.builder().clusterId(1L)
                .options(List.of(ObLicenseOption.ENTERPRISE_EDITION, ObLicenseOption.OLAP)).build());
        // The enum list keeps its order, ENTERPRISE_EDITION then OLAP.
        assertThat(license.getOptions()).containsExactly(ObLicenseOption.ENTERPRISE_EDITION, ObLicenseOption.OLAP);

        SubtaskFailedRecordEntity failed = reload(SubtaskFailedRecordEntity.builder().subtaskId(1L)
                .args(new Object[] {"host1", 3}).build());
        // Element types survive as well as values: containsExactly compares with equals, so 3 must
        // come back as an Integer and not, say, a Long.
        assertThat(failed.getArgs()).containsExactly("host1", 3);

        PreCheckStatusEntity preCheck = reload(PreCheckStatusEntity.builder().checkId("conv").itemKey("disk")
                .failedCauseList(List.of(PreCheckFailedCause.builder().cause("disk full").build())).build());
        // A list of cause objects round trips; only the cause text is set and checked.
        assertThat(preCheck.getFailedCauseList()).singleElement()
                .extracting(PreCheckFailedCause::getCause).isEqualTo("disk full");

        // The context holds a single host id and a list of ids, and equality after reload requires
        // both entries to survive the converter.
        Context context = new Context();
        context.put(ContextKey.HOST_ID, 7L);
        context.putList(ContextKey.HOST_IDS, List.of("7", "8"));
        TaskInstanceEntity task = new TaskInstanceEntity();
        task.setName("conv-task");
        task.setType(TaskType.MANUAL);
        task.setState(TaskState.RUNNING);
        task.setContext(context);
        assertThat(reload(task).getContext()).isEqualTo(context);
    }

    /**
     * Writes the entity and reads it back from its row.
     */
    @SuppressWarnings("unchecked")
    private <T> T reload(T entity) {
        // persist assigns the id, which getIdentifier reads below.
        em.persist(entity);
        // flush writes the row now, so the converters' write side runs before the context is
        // cleared.
        em.flush();
        // clear detaches everything; without it, find would return the same cached instance and
        // never run the converters' read side.
        em.clear();
        // PersistenceUnitUtil reads the id from any entity type without knowing its id field name.
        Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
        // entity.getClass() is the runtime type, so find returns that type and the unchecked cast
        // matches.
        return (T) em.find(entity.getClass(), id);
    }

    private String column(String table, String column, Long id) {
        // The table and column names are pasted into the SQL, and only the id is bound as a
        // parameter; the value comes back as a String.
        return jdbc.queryForObject("SELECT " + column + " FROM " + table + " WHERE id = ?", String.class, id);
    }
}
