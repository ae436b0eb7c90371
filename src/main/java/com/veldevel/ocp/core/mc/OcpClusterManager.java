/*
 * Tracks which management cluster this process belongs to and gives access to the other known
 * clusters and their databases. At startup, init reads the config rows, builds the current cluster
 * from them and from the local metadb properties, rewrites that cluster's row, and then sets up
 * its local status row. The currentOcpCluster and ocpClusterConfigs fields are shared state filled
 * by init, so every method that reads currentOcpCluster needs init to have run first. Lookups of
 * other clusters go through a lazily built cache that is rebuilt when a refresh event is
 * published. Work on the leader's database runs in a transaction opened per call.
 */
package com.veldevel.ocp.core.mc;

import com.veldevel.ocp.common.lang.pattern.Lazy;
import com.veldevel.ocp.core.config.OcpClusterProperty;
import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.mc.cache.OcpClusterCache;
import com.veldevel.ocp.core.mc.cache.RefreshOcpClusterCacheEvent;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnector;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectors;
import com.veldevel.ocp.core.mc.constants.OcpClusterConfigName;
import com.veldevel.ocp.core.mc.enums.OcpClusterHeartbeatStatus;
import com.veldevel.ocp.core.mc.enums.OcpClusterReplicationStatus;
import com.veldevel.ocp.core.mc.enums.OcpClusterRole;
import com.veldevel.ocp.core.mc.enums.OcpClusterStatus;
import com.veldevel.ocp.core.mc.enums.RegisterStatus;
import com.veldevel.ocp.core.mc.management.OcpClusterOperationManager;
import com.veldevel.ocp.core.mc.management.OcpMultiClusterManagementManagers;
import com.veldevel.ocp.core.mc.management.model.LocalOcpClusterStatus;
import com.veldevel.ocp.core.mc.management.model.OcpCluster;
import com.veldevel.ocp.core.mc.management.model.OcpClusterConfig;
import com.veldevel.ocp.core.metadb.repo.mc.LocalOcpClusterStatusEntity;
import com.veldevel.ocp.core.metadb.repo.mc.LocalOcpClusterStatusRepository;
import com.veldevel.ocp.core.metadb.repo.mc.OcpClusterConfigEntity;
import com.veldevel.ocp.core.metadb.repo.mc.OcpClusterConfigRepository;
import com.veldevel.ocp.core.util.ExceptionUtils;

import jakarta.annotation.PostConstruct;

import java.time.OffsetDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.sql.DataSource;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.info.BuildProperties;
import org.springframework.context.event.EventListener;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Slf4j
@Data
public class OcpClusterManager {

    @Autowired
    OcpClusterConfigRepository ocpClusterConfigRepository;

    @Autowired
    LocalOcpClusterStatusRepository statusRepository;

    @Autowired
    private BuildProperties buildProperties;

    @Autowired
    private OcpClusterProperty.MetaDbProperties metaDbProperties;

    private Long currentOcpClusterId;

    /**
     * Stays null until init builds it, so the methods that dereference it fail if they are called
     * before init.
     */
    private OcpCluster currentOcpCluster = null;

    @Value("${ocp.site.url:http://localhost:8080}")
    private String ocpAddress;

    /**
     * Never modified in place: loadConfigs builds a new map and swaps in the reference.
     */
    private Map<String, OcpClusterConfig> ocpClusterConfigs = new HashMap<>();

    /**
     * The cache is created on the first get call, not when this manager is constructed.
     */
    private Lazy<OcpClusterCache> ocpClusterCacheLazy = new Lazy<>(OcpClusterCache::new);

    public void stop() {
        OcpMetadbConnectors.stop();
    }

    public OcpCluster getCurrentOcpCluster() {
        // Reads the live row for this cluster, then copies role, status and version onto the
        // locally built object. If no row comes back, the object built at startup is returned
        // unchanged.
        OcpClusterOperationManager currentOcpClusterOperationManager =
                OcpMultiClusterManagementManagers.getOcpClusterOperationManager(currentOcpCluster);
        OcpCluster ocpCluster = currentOcpClusterOperationManager.getOcpCluster(currentOcpCluster.getId());
        // Configs are reloaded on each call, so a renamed cluster shows its new name; the name
        // entry must exist, or the get below returns null.
        loadConfigs();
        if (ocpCluster != null) {
            currentOcpCluster.setRole(ocpCluster.getRole());
            currentOcpCluster.setStatus(ocpCluster.getStatus());
            currentOcpCluster.setVersion(ocpCluster.getVersion());
            currentOcpCluster.setAddress(ocpAddress);
            currentOcpCluster.setName(ocpClusterConfigs.get(OcpClusterConfigName.OCP_CLUSTER_NAME).getCurrentValue());
        }
        return currentOcpCluster;
    }

    public Long getCurrentOcpClusterId() {
        return currentOcpClusterId;
    }

    public OcpCluster getLeaderOcpCluster() {
        return ocpClusterCacheLazy.get().getLeaderOcpCluster();
    }

    public OcpCluster getCandidateOcpCluster() {
        return ocpClusterCacheLazy.get().getOcpClusterByRole(OcpClusterRole.CANDIDATE);
    }

    public LocalOcpClusterStatus getLocalOcpClusterStatus() {
        Long currentOcpId = currentOcpCluster.getId();
        return this.statusRepository.findById(currentOcpId).map(LocalOcpClusterStatus::of).orElseThrow(
                () -> new NotFoundException(ErrorCodes.MC_OCP_CLUSTER_CURRENT_NOT_FOUND));
    }

    public void updateLocalOcpClusterRegisterStatus(RegisterStatus status) {
        LocalOcpClusterStatusEntity statusEntity =
                this.statusRepository.findById(currentOcpCluster.getId()).orElseThrow(
                        () -> new NotFoundException(ErrorCodes.MC_OCP_CLUSTER_LOCAL_STATUS_NOT_FOUND,
                                currentOcpCluster.getId()));
        statusEntity.setRegisterStatus(status);
        this.statusRepository.saveAndFlush(statusEntity);
    }

    public List<OcpCluster> getAllOcpClusters() {
        return ocpClusterCacheLazy.get().getOcpClusters();
    }

    public DataSource getDataSource(Long ocpClusterId) {
        Validate.notNull(ocpClusterId, "ocp cluster id is null");
        // The id is resolved through the cache, so a cluster missing from it reaches the overload
        // below as null and fails its null check.
        OcpCluster ocpCluster = getOcpCluster(ocpClusterId);
        return getDataSource(ocpCluster);
    }

    public DataSource getDataSource(OcpCluster ocpCluster) {
        // Validate.notNull throws NullPointerException with the given message.
        Validate.notNull(ocpCluster, "ocp cluster is null");
        OcpMetadbConnectProperties connectProperties = ocpCluster.getConnectProperties();
        Validate.notNull(connectProperties, "ocp cluster's connectProperties is null");
        // Connectors are looked up by the connection properties, so clusters with equal properties
        // reach the same connector.
        OcpMetadbConnector ocpMetadbConnector = OcpMetadbConnectors.getOcpMetadbConnector(connectProperties);
        return ocpMetadbConnector.dataSource();
    }

    public OcpCluster getOcpCluster(Long ocpClusterId) {
        return ocpClusterCacheLazy.get().getOcpCluster(ocpClusterId);
    }

    private boolean isLeader(OcpCluster ocpCluster) {
        // Defaults to false, so any failure in the check counts as "not leader".
        boolean isOcpClusterLeader = false;
        try {
            OcpClusterOperationManager ocpClusterOperator =
                    OcpMultiClusterManagementManagers.getOcpClusterOperationManager(ocpCluster);

            Long ocpClusterId = ocpClusterOperator.getClusterId();
            // Guards against a connection that reaches a different cluster's metadb than the one
            // asked about; a mismatch throws, is caught below, and yields false.
            Validate.isTrue(ocpClusterId.equals(ocpCluster.getId()), "ocp cluster not match");

            OcpCluster leaderOcpCluster = ocpClusterOperator.getOcpCluster(ocpClusterId);

            isOcpClusterLeader = OcpClusterRole.LEADER.equals(leaderOcpCluster.getRole());
        } catch (Exception e) {
            // ignore exception
            log.warn("got exception while check ocp cluster is leader, err message:{}", e.getMessage());
        }
        return isOcpClusterLeader;
    }

    private void loadConfigs() {
        // All config rows are read; each is keyed by its name, and if two rows share a name the
        // later one wins.
        List<OcpClusterConfigEntity> ocpClusterConfigEntities = ocpClusterConfigRepository.findAll();

        Map<String, OcpClusterConfig> currentOcpClusterConfigs = new HashMap<>();
        for (OcpClusterConfigEntity ocpClusterConfigEntity : ocpClusterConfigEntities) {
            OcpClusterConfig ocpClusterConfig = new OcpClusterConfig(ocpClusterConfigEntity);
            log.debug("ocp cluster config entity:{}", ocpClusterConfigEntity);
            log.debug("ocp cluster config:{}", ocpClusterConfig);
            currentOcpClusterConfigs.put(ocpClusterConfig.getName(), ocpClusterConfig);
        }
        // Assigned only after the map is complete, so a reader never sees a half-filled map.
        this.ocpClusterConfigs = currentOcpClusterConfigs;
    }

    private void buildCurrentOcpCluster() {
        // Needs the cluster id entry to be present and numeric; otherwise a null or
        // NumberFormatException stops init.
        Long currentClusterId =
                Long.parseLong(ocpClusterConfigs.get(OcpClusterConfigName.OCP_CLUSTER_ID).getCurrentValue());
        this.currentOcpClusterId = currentClusterId;
        String currentClusterName = ocpClusterConfigs.get(OcpClusterConfigName.OCP_CLUSTER_NAME).getCurrentValue();
        // Keeps the text before the first hyphen, e.g. "4.2.1-SNAPSHOT" becomes "4.2.1", and a
        // version without a hyphen is kept whole.
        String currentClusterVersion = buildProperties.getVersion().split("-")[0];
        OcpClusterRole currentClusterRole = OcpClusterRole.fromValue(
                ocpClusterConfigs.get(OcpClusterConfigName.OCP_CLUSTER_ROLE).getCurrentValue());
        // Built from this process's own metadb settings; the port text must parse as an int.
        OcpMetadbConnectProperties connectProperties = OcpMetadbConnectProperties.builder()
                .host(metaDbProperties.getHost())
                .port(Integer.parseInt(metaDbProperties.getPort()))
                .username(metaDbProperties.getUsername())
                .password(metaDbProperties.getPassword())
                .database(metaDbProperties.getDatabase())
                .build();

        // Status starts as NORMAL and the heartbeat time as now; the role comes from the stored
        // config, not from a leader check.
        currentOcpCluster = OcpCluster.builder()
                .id(currentClusterId)
                .name(currentClusterName)
                .role(currentClusterRole)
                .address(ocpAddress)
                .version(currentClusterVersion)
                .status(OcpClusterStatus.NORMAL)
                .connectProperties(connectProperties)
                .lastHeartbeatTime(OffsetDateTime.now())
                .build();
    }

    /**
     * Startup order matters. Configs must be loaded before the current cluster can be built from
     * them. The current cluster row is deleted and then saved, so a restart replaces the old row
     * instead of adding a second one. The local status is set up last, because the leader check
     * reads that saved row. Any exception is logged and rethrown, so startup fails with its
     * cause.
     */
    @PostConstruct
    public void init() {
        try {
            loadConfigs();
            buildCurrentOcpCluster();

            // A dedicated operator is built on the local metadb connection instead of going
            // through the shared managers.
            OcpClusterOperationManager ocpClusterOperator =
                    new OcpClusterOperationManager(new OcpMetadbConnectTemplate(currentOcpCluster.getConnectProperties()));

            log.info("delete current ocp cluster in local mc_ocp_cluster");
            ocpClusterOperator.deleteClusterById(currentOcpCluster.getId());

            log.info("save current ocp cluster info to local metadb");
            ocpClusterOperator.saveOcpCluster(currentOcpCluster);

            initOcpClusterStatus();
            log.info("OcpClusterManager initialized");
        } catch (Exception e) {
            log.warn("init ocp cluster manager got exception:", e);
            // The exception is rethrown after logging, so the failure reaches the container and
            // startup does not go on with half-set state.
            throw e;
        }
    }

    /**
     * With rollbackFor set to Exception, checked exceptions roll back too; this applies only when
     * the call comes through the Spring proxy.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveOcpClusterStatus(LocalOcpClusterStatusEntity ocpClusterStatus) {
        statusRepository.saveAndFlush(ocpClusterStatus);
    }

    /**
     * Returns an empty Optional when no status row exists, unlike getLocalOcpClusterStatus, which
     * throws.
     */
    public Optional<LocalOcpClusterStatusEntity> findCurrentOcpClusterStatus() {
        return statusRepository.findById(currentOcpCluster.getId());
    }

    /**
     * Runs the given work inside a transaction on the leader's data source. Only work that takes
     * its connection from that same data source through Spring's transaction synchronization joins
     * the transaction; a leader of null fails before any connection is made.
     */
    public void runInLeaderTransaction(Runnable runnable, OcpCluster leader, ErrorCodes error, Object... args) {
        ExceptionUtils.require(leader != null, ErrorCodes.MC_OCP_CLUSTER_LEADER_NOT_FOUND);
        DataSource dataSource = getDataSource(leader);
        // A new transaction manager is created on each call, so no transaction state carries over
        // between calls.
        DataSourceTransactionManager transactionManager = new DataSourceTransactionManager(dataSource);
        TransactionStatus transaction = null;
        try {
            transaction = transactionManager.getTransaction(new DefaultTransactionDefinition());
            runnable.run();
            transactionManager.commit(transaction);
        } catch (Exception ex) {
            // Rollback is attempted only if getTransaction succeeded and the transaction is not yet completed.
            if (transaction != null && !transaction.isCompleted()) {
                transactionManager.rollback(transaction);
            }
            log.error("Run in leader transaction error", ex);
            // With a caller-supplied code, the error and args replace the original exception,
            // which appears only in the log; without one, the cause and message are passed on
            // under the common unexpected code.
            if (error != null) {
                throw new UnexpectedException(error, args);
            } else {
                throw new UnexpectedException(ErrorCodes.COMMON_UNEXPECTED, ex.getCause(), ex.getMessage());
            }
        }
    }

    /**
     * Creates or corrects the status row for this cluster. An existing row is only ever upgraded
     * from UNREGISTERED to REGISTERED, never downgraded, and a new row starts with healthy
     * replication and heartbeat stamped now.
     */
    private void initOcpClusterStatus() {
        LocalOcpClusterStatusEntity currentOcpClusterStatus =
                statusRepository.findById(currentOcpCluster.getId()).orElse(null);
        log.info("current ocp cluster local status: {}", currentOcpClusterStatus);
        if (currentOcpClusterStatus != null) {
            // isLeader is evaluated first, so the leader check runs whenever a row exists,
            // whatever its register status.
            if (isLeader(currentOcpCluster) && RegisterStatus.UNREGISTERED.equals(
                    currentOcpClusterStatus.getRegisterStatus())) {
                // a leader is always registered, fix status to REGISTERED
                currentOcpClusterStatus.setRegisterStatus(RegisterStatus.REGISTERED);
                statusRepository.save(currentOcpClusterStatus);
            }
            log.info("no need to init local status");
        } else {
            OffsetDateTime now = OffsetDateTime.now();

            LocalOcpClusterStatusEntity initEntity = new LocalOcpClusterStatusEntity();
            initEntity.setOcpClusterId(currentOcpCluster.getId());
            // A failed leader check counts as false, so a cluster whose check throws starts
            // UNREGISTERED.
            if (isLeader(currentOcpCluster)) {
                initEntity.setRegisterStatus(RegisterStatus.REGISTERED);
            } else {
                initEntity.setRegisterStatus(RegisterStatus.UNREGISTERED);
            }
            initEntity.setLastReplicationTime(now);
            initEntity.setLastHeartbeatTime(now);
            initEntity.setReplicationStatus(OcpClusterReplicationStatus.OK);
            initEntity.setHeartbeatStatus(OcpClusterHeartbeatStatus.OK);
            statusRepository.save(initEntity);
        }
    }

    @EventListener
    public void onRefreshOcpClusterCacheEvent(RefreshOcpClusterCacheEvent event) {
        log.info("Receive refresh ocp cluster cache event:{}", event);
        ocpClusterCacheLazy.get().refreshOcpClusterCache();
        log.info("Success to refresh ocp cluster cache event");
    }
}
