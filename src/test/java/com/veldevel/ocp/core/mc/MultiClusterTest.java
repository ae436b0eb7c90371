/*
 * Runs end-to-end multi-cluster checks between this context, acting as leader, and a follower in a
 * child JVM, on two MetaDB databases that the static block recreates. The tests run in @Order and
 * build on one another: registration, heartbeat and offline marking, replication, remote calls,
 * and then global directory data and the task guard. The static follower handle is shared across
 * the tests, and @AfterAll stops it. @DirtiesContext keeps the context from being reused after the
 * last test stops its scheduled jobs and leaves the leader OFFLINE.
 */
package com.veldevel.ocp.core.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldevel.ocp.core.OcpCoreApplication;
import com.veldevel.ocp.core.config.OcpClusterProperty;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.core.constant.ob.tenant.TenantMode;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.mc.cache.RefreshOcpClusterCacheEvent;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.enums.OcpClusterStatus;
import com.veldevel.ocp.core.mc.job.McSupportTaskInstanceManager;
import com.veldevel.ocp.core.mc.management.OcpClusterOperationManager;
import com.veldevel.ocp.core.mc.management.model.OcpCluster;
import com.veldevel.ocp.core.mc.operation.McObClusterOperationManager;
import com.veldevel.ocp.core.mc.operation.McObProxyClusterOperationManager;
import com.veldevel.ocp.core.mc.operation.McObTenantOperationManager;
import com.veldevel.ocp.core.mc.operation.McSequenceOperationManager;
import com.veldevel.ocp.core.mc.operation.OcpMultiClusterOperationManagers;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallRequestType;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallStatus;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallTaskType;
import com.veldevel.ocp.core.mc.operation.model.BuildTemplateMode;
import com.veldevel.ocp.core.mc.operation.model.McObCluster;
import com.veldevel.ocp.core.mc.operation.model.McObProxyCluster;
import com.veldevel.ocp.core.mc.operation.model.McObTenant;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallTaskInfo;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallTaskRequest;
import com.veldevel.ocp.core.mc.operation.model.TemplateElement;
import com.veldevel.ocp.core.mc.operation.model.TemplateElements;
import com.veldevel.ocp.core.mc.operation.sender.RemoteCallSender;
import com.veldevel.ocp.core.mc.operation.sender.RemoteCallSenderImpl;
import com.veldevel.ocp.core.mc.scheduler.MultiClusterScheduleTaskManager;
import com.veldevel.ocp.core.metadb.repo.task.SubtaskLogRepository;
import com.veldevel.ocp.core.metadb.repo.task.TaskInstanceRepository;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.common.ContextKey;
import com.veldevel.ocp.core.task.engine.constants.ObOperationTaskType;
import com.veldevel.ocp.core.task.engine.coordinator.TaskCoordinator;
import com.veldevel.ocp.core.task.engine.model.WaitSubtask;
import com.veldevel.ocp.core.task.runtime.TemplateBuilder;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantRole;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Two OCP clusters on two MetaDB databases of the same server: this test's context is the LEADER
 * (ocp_mc1); the FOLLOWER (ocp_mc2) is the program started in a child JVM, since the program
 * keeps its Spring context in static holders.
 */
@DirtiesContext
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:mariadb://${OCP_METADB_HOST:127.0.0.1}:${OCP_METADB_PORT:3306}/ocp_mc1",
        "ocp.metadb.database=ocp_mc1",
        "ocp.multi-cluster.enabled=true",
        "ocp.multi-cluster.cluster.id=1",
        "ocp.multi-cluster.cluster.name=ocp-leader",
        "ocp.multi-cluster.cluster.role=LEADER",
        "ocp.multi-cluster.heartbeat.interval-seconds=1",
        "ocp.multi-cluster.heartbeat.expire-seconds=4",
        "ocp.multi-cluster.replication.interval-seconds=2",
        "ocp.distributed.service.update.seconds[MC_MANAGER]=1"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MultiClusterTest {

    // These read the same environment variables and defaults as the datasource URL placeholders
    // above. That way the direct JDBC connections reach the same server as the context.
    private static final String HOST = System.getenv().getOrDefault("OCP_METADB_HOST", "127.0.0.1");
    private static final int PORT = Integer.parseInt(System.getenv().getOrDefault("OCP_METADB_PORT", "3306"));
    private static final String USER = System.getenv().getOrDefault("OCP_METADB_USERNAME", "ocp");
    private static final String PASSWORD = System.getenv().getOrDefault("OCP_METADB_PASSWORD", "ocp_pass");
    // LEADER_DB must equal what the follower stores for the leader, which the first test checks.
    private static final OcpMetadbConnectProperties LEADER_DB = metadb("ocp_mc1");
    private static final OcpMetadbConnectProperties FOLLOWER_DB = metadb("ocp_mc2");
    // LOCAL_SUBTASK_ID is the leader-side subtask that remote logs are synced under.
    // REMOTE_SPLITTER_SUBTASK_ID is used only by the splitter log row inserted on the follower.
    private static final long LOCAL_SUBTASK_ID = 990001L;
    private static final long REMOTE_SPLITTER_SUBTASK_ID = 990002L;

    // The follower's process, or null when it is not running; stopFollower resets it to null.
    private static Process follower;

    static {
        // Fresh databases, and the tables replication copies: 7 and 10 rows on the leader, on the follower a
        // stale row that FULL must drop and the first 2 rows INCREMENTAL must not copy again.
        execute("DROP DATABASE IF EXISTS ocp_mc1", "DROP DATABASE IF EXISTS ocp_mc2",
                "CREATE DATABASE ocp_mc1", "CREATE DATABASE ocp_mc2",
                "CREATE TABLE ocp_mc1.mc_test_full (id INT PRIMARY KEY, name VARCHAR(32))",
                "CREATE TABLE ocp_mc2.mc_test_full (id INT PRIMARY KEY, name VARCHAR(32))",
                "CREATE TABLE ocp_mc1.mc_test_incr (id INT PRIMARY KEY, name VARCHAR(32))",
                "CREATE TABLE ocp_mc2.mc_test_incr (id INT PRIMARY KEY, name VARCHAR(32))",
                "INSERT INTO ocp_mc1.mc_test_full SELECT seq, CONCAT('f', seq) FROM ocp_mc1.seq_1_to_7",
                "INSERT INTO ocp_mc2.mc_test_full VALUES (100, 'stale')",
                "INSERT INTO ocp_mc1.mc_test_incr SELECT seq, CONCAT('i', seq) FROM ocp_mc1.seq_1_to_10",
                "INSERT INTO ocp_mc2.mc_test_incr VALUES (1, 'i1'), (2, 'i2')");
    }

    @Autowired
    private OcpClusterManager ocpClusterManager;

    @Autowired
    private SubtaskLogRepository subtaskLogRepository;

    @Autowired
    private TaskInstanceRepository taskInstanceRepository;

    @Autowired
    private TaskCoordinator taskCoordinator;

    @Autowired
    private MultiClusterScheduleTaskManager scheduleTaskManager;

    // Reads the leader database directly through its own connection, not through the context's
    // beans.
    private final OcpClusterOperationManager onLeader = new OcpClusterOperationManager(LEADER_DB);

    @AfterAll
    static void stopFollowerAfterAll() throws InterruptedException {
        stopFollower();
    }

    @Test
    @Order(1)
    void followerRegistersWithTheLeaderAndBothListBoth() {
        // Start-up of a fresh JVM can take a while, hence the 180 s limit. Lookup errors before
        // the follower's row exists only count as "not yet".
        startFollower();
        await(180, () -> onLeader.getOcpCluster(2L) != null);

        // Calling the refresh handler directly reloads the cache, so the lists below include
        // cluster 2 without waiting for an event.
        ocpClusterManager.onRefreshOcpClusterCacheEvent(new RefreshOcpClusterCacheEvent());
        assertEquals(1L, ocpClusterManager.getLeaderOcpCluster().getId());
        assertEquals(Set.of(1L, 2L), ocpClusterManager.getAllOcpClusters().stream().map(OcpCluster::getId)
                .collect(Collectors.toSet()));
        // The follower's metadb now names the leader, where its getLeaderOcpCluster looks first.
        OcpCluster leaderSeenByFollower = new OcpClusterOperationManager(FOLLOWER_DB).getLeaderOcpCluster();
        assertEquals(1L, leaderSeenByFollower.getId());
        assertEquals(LEADER_DB, leaderSeenByFollower.getConnectProperties());

        // A MetaDB port that is not a number stops the start with that cause.
        OcpClusterManager misconfigured = new OcpClusterManager();
        // The context's repository and build properties are reused so that only the port differs
        // from a working setup.
        misconfigured.setOcpClusterConfigRepository(ocpClusterManager.getOcpClusterConfigRepository());
        misconfigured.setBuildProperties(ocpClusterManager.getBuildProperties());
        misconfigured.setMetaDbProperties(new OcpClusterProperty.MetaDbProperties());
        misconfigured.getMetaDbProperties().setPort("x3306");
        assertThrows(NumberFormatException.class, misconfigured::init);
    }

    @Test
    @Order(2)
    void heartbeatKeepsTheFollowerNormalAndItsAbsenceMarksItOffline() {
        // The heartbeat time at registration; a later value proves the follower's heartbeat is
        // running.
        OffsetDateTime registered = onLeader.getOcpCluster(2L).getLastHeartbeatTime();
        await(60, () -> onLeader.getOcpCluster(2L).getLastHeartbeatTime().isAfter(registered));

        // Without the follower's heartbeat, the 4 s expiry lets the leader mark it OFFLINE well
        // within 30 s.
        stopFollower();
        await(30, () -> onLeader.getOcpCluster(2L).getStatus() == OcpClusterStatus.OFFLINE);
        // Restarting leaves a running follower for the tests that follow and must return it to
        // NORMAL.
        startFollower();
        await(180, () -> onLeader.getOcpCluster(2L).getStatus() == OcpClusterStatus.NORMAL);
    }

    @Test
    @Order(3)
    void replicationCopiesFullAndIncrementalTablesFromTheLeader() {
        JdbcTemplate onFollower = new OcpMetadbConnectTemplate(FOLLOWER_DB);
        String successfulTables = "SELECT d.table_name FROM mc_replication_task_instance i "
                + "JOIN mc_replication_task_definition d ON d.id = i.replication_task_definition_id "
                + "WHERE i.status = 'SUCCESSFUL'";
        // Replication instances are recorded in the follower's database. The test waits until both
        // tables have a SUCCESSFUL one.
        await(120, () -> onFollower.queryForList(successfulTables, String.class)
                .containsAll(List.of("mc_test_full", "mc_test_incr")));

        // FULL mode replaced the follower's contents: the stale row 100 is gone, and exactly ids 1
        // to 7 remain.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7),
                onFollower.queryForList("SELECT id FROM mc_test_full ORDER BY id", Integer.class));
        // Ids 1 and 2 were already present. Copying them again would violate the primary key, so
        // only 3 to 10 may have been inserted.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10),
                onFollower.queryForList("SELECT id FROM mc_test_incr ORDER BY id", Integer.class));
        // The first incremental run copied the 8 new rows in pages of 3.
        assertEquals(8L, onFollower.queryForObject("SELECT i.record_size FROM mc_replication_task_instance i "
                + "JOIN mc_replication_task_definition d ON d.id = i.replication_task_definition_id "
                + "WHERE d.table_name = 'mc_test_incr' AND i.status = 'SUCCESSFUL' ORDER BY i.id LIMIT 1", Long.class));
        // Reports the interval of 2 configured for the FULL task.
        assertEquals(2, new OcpClusterOperationManager(FOLLOWER_DB).getReplicationInterval("mc_test_full"));
    }

    @Test
    @Order(4)
    void remoteCallRunsATaskOnTheFollowerAndBringsBackItsResult() {
        // subtaskLogRepository receives the remote logs that are synced back under
        // LOCAL_SUBTASK_ID, as the log assertion below shows.
        RemoteCallSender sender = new RemoteCallSenderImpl(LEADER_DB, FOLLOWER_DB, subtaskLogRepository);

        // send returns the id string that every later call on this remote call uses.
        String echo = sender.send(echoRequest("hello"));
        // The echo subtask's result comes back as the value it was given.
        assertEquals(Optional.of("hello"), sender.get(echo, String.class, 1, 120));
        assertTrue(sender.isSuccess(echo));
        // The log content is stored as bytes, so it is turned into a String before searching it.
        assertTrue(subtaskLogRepository.findAllBySubtaskInstanceId(LOCAL_SUBTASK_ID).stream()
                .anyMatch(log -> new String(log.getLogContent()).contains("echo hello")));
        // Retry, skip and rollback take only a FAILED call, cancel only a RUNNING one.
        sender.retry(echo);
        sender.skip(echo);
        sender.rollback(echo);
        sender.cancel(echo);
        // None of the four operations started a new instance, so the call's request type is still
        // EXECUTE.
        assertEquals(RemoteCallRequestType.EXECUTE, sender.getRemoteCall(echo).getRequestType());

        // The value "fail-once" makes the first run end FAILED, as the assertion after keepSession
        // requires.
        String flaky = sender.send(echoRequest("fail-once"));
        // keepSession returns once the call has ended, which lets its FAILED status be read right
        // away.
        sender.keepSession(flaky, false, uuid -> null, 1, 120);
        assertEquals(RemoteCallStatus.FAILED, sender.getRemoteCallStatus(flaky));
        sender.retry(flaky);
        // Waiting for the status to leave FAILED first means waitForSuccess looks at the retried
        // run, not the old failure.
        await(60, () -> sender.getRemoteCallStatus(flaky) != RemoteCallStatus.FAILED);
        assertTrue(sender.waitForSuccess(flaky, 1, 120));

        // A rollback of a FAILED call ends with the status of its rollback instance.
        String rolledBack = sender.send(echoRequest("fail-once-rollback"));
        sender.keepSession(rolledBack, false, uuid -> null, 1, 120);
        sender.rollback(rolledBack);
        await(120, () -> sender.getRemoteCallStatus(rolledBack) == RemoteCallStatus.SUCCESSFUL);
        // The call now reports the rollback as its current request.
        assertEquals(RemoteCallRequestType.ROLLBACK, sender.getRemoteCall(rolledBack).getRequestType());

        // An id that was never sent is an error, not a false result.
        UnexpectedException unknown =
                assertThrows(UnexpectedException.class, () -> sender.isFinished("no-such-call"));
        assertEquals(ErrorCodes.MC_OPERATION_REMOTE_CALL_NOT_EXISTED, unknown.getErrorCode());

        // Fetched logs that are all splitter lines move the cursor past them.
        new OcpMetadbConnectTemplate(FOLLOWER_DB).update("INSERT INTO subtask_log (subtask_id, log_content, "
                + "run_time) VALUES (?, ?, ?)", REMOTE_SPLITTER_SUBTASK_ID, "############", 1);
        // A fresh sender starts its cursor at 0 and reads only the splitter subtask. A cursor
        // above 0 shows that the row was read even though it held only splitter characters.
        assertTrue(new RemoteCallSenderImpl(LEADER_DB, FOLLOWER_DB, subtaskLogRepository).syncRemoteLog(
                LOCAL_SUBTASK_ID, 0L, "", List.of(REMOTE_SPLITTER_SUBTASK_ID), 0L).getLastSyncRemoteTaskLogId() > 0);
    }

    @Test
    @Order(5)
    void globalDirectorySequenceCrossClusterReadsAndTaskGuard() {
        // The leader's managers come from static holders, not from injected beans.
        McObClusterOperationManager obClusters = OcpMultiClusterOperationManagers.getLeaderMcObClusterOperationManager();
        // The cluster is saved as PRIMARY, which is the kind that getPrimaryMcObClusterByName
        // finds. After the delete, that lookup returns null.
        obClusters.saveMcObCluster(McObCluster.builder().ocpClusterId(2L).obClusterName("mc-ob").obClusterId(101L)
                .ocpObClusterId(7L).type(ObClusterType.PRIMARY).obVersion("4.2.1.0").build());
        assertEquals(7L, obClusters.getPrimaryMcObClusterByName("mc-ob").getOcpObClusterId());
        obClusters.deleteObCluster("mc-ob", 2L);
        assertNull(obClusters.getPrimaryMcObClusterByName("mc-ob"));

        McObTenant tenant = new McObTenant();
        tenant.setOcpClusterId(2L);
        tenant.setTenantId(11L);
        tenant.setTenantName("mc-tenant");
        tenant.setObTenantId(1001L);
        tenant.setRole(TenantRole.PRIMARY);
        tenant.setMode(TenantMode.MYSQL);
        tenant.setClusterName("mc-ob");
        McObTenantOperationManager tenants = OcpMultiClusterOperationManagers.getLeaderMcObTenantOperationManager();
        tenants.saveMcObTenant(tenant);
        // Looked up by OB cluster name and tenant name.
        assertEquals(11L, tenants.getMcObTenant("mc-ob", "mc-tenant").getTenantId());

        McObProxyCluster proxy = new McObProxyCluster();
        proxy.setOcpClusterId(2L);
        proxy.setObproxyClusterId(21L);
        proxy.setName("mc-proxy");
        McObProxyClusterOperationManager proxies =
                OcpMultiClusterOperationManagers.getLeaderMcObProxyClusterOperationManager();
        proxies.saveMcObProxyCluster(proxy);
        // Looked up by OCP cluster id and OB proxy cluster id.
        assertEquals("mc-proxy", proxies.getMcObProxyCluster(2L, 21L).getName());

        McSequenceOperationManager sequence =
                OcpMultiClusterOperationManagers.getMcSequenceOperationManager(ocpClusterManager.getLeaderOcpCluster());
        // Two reads of the same sequence name must give increasing values.
        long first = sequence.getSequence("mc-test");
        assertTrue(sequence.getSequence("mc-test") > first);

        // An ordinary table of the follower, read from here.
        new OcpMetadbConnectTemplate(FOLLOWER_DB).update(
                "INSERT INTO config_properties (`key`, `value`) VALUES ('ocp.meta.cluster.name', 'follower-meta')");
        // The manager for cluster 2 reads the follower's database, so the row just inserted there
        // is returned here.
        assertEquals("follower-meta", OcpMultiClusterOperationManagers.getObClusterOperationManager(2L)
                .getMetaClusterName());

        // A cluster operation is refused while the current cluster is not NORMAL. The heartbeat
        // check would set the leader's row NORMAL again at once, so the jobs stop first.
        scheduleTaskManager.onDestroy();
        // Built directly on the context's task repository and coordinator, using WaitSubtask for
        // both class arguments and a tag handler that does nothing.
        McSupportTaskInstanceManager manager = new McSupportTaskInstanceManager(taskInstanceRepository,
                taskCoordinator, () -> "admin", WaitSubtask.class, WaitSubtask.class, (task, tags) -> { });
        // The compare-and-set succeeds only if cluster 1 was NORMAL, and it leaves the leader
        // OFFLINE.
        assertTrue(onLeader.compareAndSetStatus(1L, OcpClusterStatus.OFFLINE, OcpClusterStatus.NORMAL));
        // Submitting an UPGRADE_OB_CLUSTER manual task must fail with UnexpectedException while
        // the leader is OFFLINE.
        assertThrows(UnexpectedException.class, () -> manager.submitManualTask(new TemplateBuilder()
                .name(ObOperationTaskType.UPGRADE_OB_CLUSTER.getTaskName()).build(), new Context()));
    }

    // Builds a call from cluster 1 to cluster 2 that runs a single RemoteEchoSubtask. The value
    // put under MC_OPERATION_DEMO_TASK_NAME is what the subtask returns and logs. For example,
    // "hello" comes back as the result and as "echo hello" in the log. LOCAL_SUBTASK_ID in the
    // call context is the subtask whose logs receive the remote output.
    private static RemoteCallTaskRequest echoRequest(String value) {
        Context callContext = new Context();
        callContext.put(ContextKey.MC_OPERATION_LOCAL_SUB_TASK_ID, LOCAL_SUBTASK_ID);
        Context taskContext = new Context();
        taskContext.put(ContextKey.MC_OPERATION_DEMO_TASK_NAME, value);
        return RemoteCallTaskRequest.builder().callerId(1L).executorId(2L).taskType(RemoteCallTaskType.TASK)
                .requestType(RemoteCallRequestType.EXECUTE).context(callContext)
                .taskInfo(RemoteCallTaskInfo.builder().mode(BuildTemplateMode.MODE_TEMPLATE_ELEMENTS)
                        .templateElements(new TemplateElements("Remote echo",
                                List.of(new TemplateElement(RemoteEchoSubtask.class.getName()))))
                        .taskContext(taskContext).build())
                .build();
    }

    // Both databases share the server and credentials; only the database name differs.
    private static OcpMetadbConnectProperties metadb(String database) {
        return OcpMetadbConnectProperties.builder().host(HOST).port(PORT).username(USER).password(PASSWORD)
                .database(database).build();
    }

    // Connects without a default database, so the statements can drop and create databases and
    // must name their database explicitly. The statements run in the given order. Any failure is
    // rethrown as IllegalStateException, which stops the class from loading.
    private static void execute(String... statements) {
        try (Connection connection = DriverManager.getConnection(
                String.format("jdbc:mariadb://%s:%d/", HOST, PORT), USER, PASSWORD);
             Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The follower is this program with its own settings, on the test's class path.
     */
    private static void startFollower() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("spring.datasource.url", String.format("jdbc:mariadb://%s:%d/ocp_mc2", HOST, PORT));
        // No web server starts in the follower, so it opens no HTTP port next to the leader's.
        settings.put("spring.main.web-application-type", "none");
        settings.put("ocp.metadb.database", "ocp_mc2");
        settings.put("ocp.multi-cluster.enabled", "true");
        settings.put("ocp.multi-cluster.cluster.id", "2");
        settings.put("ocp.multi-cluster.cluster.name", "ocp-follower");
        settings.put("ocp.multi-cluster.cluster.role", "FOLLOWER");
        // The leader's connection settings, matching LEADER_DB.
        settings.put("ocp.multi-cluster.leader-metadb.host", HOST);
        settings.put("ocp.multi-cluster.leader-metadb.port", String.valueOf(PORT));
        settings.put("ocp.multi-cluster.leader-metadb.username", USER);
        settings.put("ocp.multi-cluster.leader-metadb.password", PASSWORD);
        settings.put("ocp.multi-cluster.leader-metadb.database", "ocp_mc1");
        settings.put("ocp.multi-cluster.heartbeat.interval-seconds", "1");
        settings.put("ocp.multi-cluster.heartbeat.expire-seconds", "4");
        settings.put("ocp.multi-cluster.replication.interval-seconds", "2");
        settings.put("ocp.distributed.service.update.seconds[MC_MANAGER]", "1");
        // Indexed property names bind to a list of replication tasks: index 0 is FULL and index 1
        // is INCREMENTAL.
        String task = "ocp.multi-cluster.replication.replication-tasks";
        settings.put(task + "[0].table-name", "mc_test_full");
        settings.put(task + "[0].mode", "FULL");
        settings.put(task + "[0].query-sql", "SELECT id, name FROM mc_test_full");
        settings.put(task + "[0].write-sql", "INSERT INTO mc_test_full (id, name) VALUES (?, ?)");
        settings.put(task + "[0].interval", "2");
        settings.put(task + "[1].table-name", "mc_test_incr");
        settings.put(task + "[1].mode", "INCREMENTAL");
        // Each run fetches rows above :INCREMENTAL_COLUMN_VALUE in id order. The test expects the
        // first run to copy ids 3 to 10, the 8 rows the follower lacks.
        settings.put(task + "[1].query-sql",
                "SELECT id, name FROM mc_test_incr WHERE id > :INCREMENTAL_COLUMN_VALUE ORDER BY id");
        settings.put(task + "[1].query-max-record-sql", "SELECT MAX(id) FROM mc_test_incr");
        settings.put(task + "[1].write-sql", "INSERT INTO mc_test_incr (id, name) VALUES (?, ?)");
        // With a limit of 3, those 8 rows arrive in pages of 3, 3 and 2.
        settings.put(task + "[1].limit", "3");
        settings.put(task + "[1].batch-write-enabled", "true");
        settings.put(task + "[1].batch-size", "2");
        settings.put(task + "[1].interval", "2");

        // Uses this JVM's java executable, falling back to "java". The class path is Surefire's
        // test class path when that property is set, and this JVM's own otherwise.
        List<String> command = new ArrayList<>(List.of(
                ProcessHandle.current().info().command().orElse("java"), "-Xmx1g", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                OcpCoreApplication.class.getName()));
        // Each setting becomes a --key=value program argument.
        settings.forEach((key, value) -> command.add("--" + key + "=" + value));
        try {
            // stdout and stderr both append to target/mc-follower.log, so each restart adds to the
            // same file.
            follower = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/mc-follower.log"))).start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void stopFollower() {
        if (follower != null) {
            // Asks for normal termination and waits up to 60 s. destroyForcibly then ends the
            // process if it is still alive, and has no effect if it has already exited.
            follower.destroy();
            try {
                follower.waitFor(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            follower.destroyForcibly();
            follower = null;
        }
    }

    private static void await(int seconds, BooleanSupplier condition) {
        // seconds * 1000L is computed as a long, e.g. 180 becomes 180000 ms.
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < deadline) {
            try {
                // Runtime exceptions from the condition count as not yet met, since lookups can
                // fail while the follower is still starting.
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            try {
                // The condition is polled every 500 ms.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Restores the interrupt flag and ends the wait with an error.
                throw new IllegalStateException(e);
            }
        }
        // One last evaluation after the deadline. An exception here propagates, and a false result
        // fails the test with the time limit in the message.
        assertTrue(condition.getAsBoolean(), "condition not met within " + seconds + " s");
    }
}
