/*
 * String keys of agent configuration settings, plus a few plain values and a process name, held as
 * public constants with no behavior. The keys are grouped by prefix: "monagent." for the monitor
 * side, "ocp.agent." for the agent itself, and "ob.", "obproxy.", "binlog.", "logservice." and
 * "backup." for components. The string is what names a setting. Editing a value therefore changes
 * which entry is addressed, while renaming a constant does not.
 */
package com.veldevel.ocp.core.constant.compute;

public class AgentConfigKey {

    /**
     * Basic-auth keys under "agent.http.basic.auth."; the password constant is only the name of
     * the setting and holds no credential itself.
     */
    public static final String KEY_AGENT_AUTH_USERNAME = "agent.http.basic.auth.username";
    public static final String KEY_AGENT_AUTH_PASSWORD = "agent.http.basic.auth.password";

    /**
     * These two keys share the basic-auth prefix but end in "metricAuthEnabled" and
     * "metricOnly.config", mixing camel case into the dotted form.
     */
    public static final String KEY_AGENT_AUTH_METRIC_ENABLED = "agent.http.basic.auth.metricAuthEnabled";
    public static final String KEY_AGENT_AUTH_METRIC_ONLY_CONFIG = "agent.http.basic.auth.metricOnly.config";

    /**
     * Despite the KEY_AGENT prefix in its name, this key sits under "monagent.", not "agent." or
     * "ocp.agent.".
     */
    public static final String KEY_AGENT_SECOND_CACHE_UPDATE_INTERVAL = "monagent.second.metric.cache.update.interval";

    /**
     * Manager and monitor ports are separate keys under "ocp.agent.", next to the bind IP,
     * snapshot limits and shell program settings.
     */
    public static final String KEY_AGENT_MANAGER_PORT = "ocp.agent.manager.http.port";
    public static final String KEY_AGENT_MONITOR_PORT = "ocp.agent.monitor.http.port";
    public static final String KEY_AGENT_HTTP_IP = "ocp.agent.http.ip";
    public static final String KEY_AGENT_SNAPSHOT_MAXAGE_DAYS = "ocp.agent.snapshot.maxage.days";
    public static final String KEY_AGENT_SNAPSHOT_MAXSIZE = "ocp.agent.snapshot.maxsize";
    public static final String KEY_AGENT_COLLECT_SNAPSHOT_STATUS = "ocp.agent.collect.snapshot.status";
    public static final String KEY_AGENT_SHELL_PROGRAM = "ocp.agent.shell.program";

    public static final String KEY_MONITOR_HOST_IP = "monagent.host.ip";
    public static final String KEY_MONITOR_OB_MONITOR_ADDRESS = "monagent.ob.monitor.mysql.address";
    public static final String KEY_MONITOR_OB_SQL_PORT = "monagent.ob.sql.port";
    public static final String KEY_MONITOR_OB_RPC_PORT = "monagent.ob.rpc.port";
    public static final String KEY_MONITOR_OB_IS_SS_MODE = "monagent.ob.is.ss.mode";
    public static final String KEY_MONITOR_OB_CLUSTER_NAME = "monagent.ob.cluster.name";
    /**
     * KEY_MONITOR_OB_CLUSTER_ID and KEY_MONITOR_CLUSTER_ID below are distinct strings,
     * "monagent.ob.cluster.id" versus "monagent.cluster.id", and must not be swapped.
     */
    public static final String KEY_MONITOR_OB_CLUSTER_ID = "monagent.ob.cluster.id";
    public static final String KEY_MONITOR_CLUSTER_ID = "monagent.cluster.id";
    public static final String KEY_MONITOR_OB_ZONE_NAME = "monagent.ob.zone.name";
    /**
     * Constant names are no reliable guide to key strings: KEY_MONITOR_OB_LOG_PATH and
     * KEY_MONITOR_OB_DATA_PATH map to "ob." keys without the "monagent." prefix.
     */
    public static final String KEY_MONITOR_OB_LOG_PATH = "ob.log.path";
    public static final String KEY_OB_SYNC_STATUS = "ob.sync.status";
    public static final String KEY_MONITOR_OB_DATA_PATH = "ob.data.path";
    public static final String KEY_MONITOR_OB_MONITOR_USERNAME = "monagent.ob.monitor.user";
    public static final String KEY_MONITOR_OB_MONITOR_PASSWORD = "monagent.ob.monitor.password";
    /**
     * Pipeline switches follow the pattern "monagent.pipeline.<name>.status"; the AWR key below
     * breaks it, ending in ".disabled" instead.
     */
    public static final String KEY_MONITOR_PIPELINE_OB_STATUS = "monagent.pipeline.ob.status";
    public static final String KEY_MONITOR_PIPELINE_SQL_AUDIT_STATUS = "monagent.pipeline.sql.audit.status";
    public static final String KEY_MONITOR_PIPELINE_SQL_PLAN_STATUS = "monagent.pipeline.sql.plan.status";
    public static final String KEY_MONITOR_PIPELINE_SESSION_STATUS = "monagent.pipeline.session.status";
    public static final String KEY_MONITOR_PIPELINE_PLAN_MONITOR_STATUS = "monagent.pipeline.plan.monitor.status";
    public static final String KEY_MONITOR_PIPELINE_TRANSACTION_STATUS = "monagent.pipeline.transaction.status";
    public static final String KEY_MONITOR_PIPELINE_SLOW_SQL_STATUS = "monagent.pipeline.slow.sql.status";
    public static final String KEY_MONITOR_PIPELINE_AWR_COLLECT_DISABLED = "monagent.pipeline.awr.collect.disabled";
    public static final String KEY_MONITOR_PIPELINE_NODE_STATUS = "monagent.pipeline.node.status";

    /**
     * Run path, run user and install path keys repeat per component: ob here, then obproxy, then
     * logservice further down.
     */
    public static final String KEY_OB_INSTALL_PATH = "ob.install.path";
    public static final String KEY_OB_RUN_PATH = "ob.run.path";
    public static final String KEY_OB_RUN_USER = "ob.run.user";

    public static final String KEY_OBPROXY_RUN_PATH = "obproxy.run.path";
    public static final String KEY_OBPROXY_RUN_USER = "obproxy.run.user";
    public static final String KEY_OBPROXY_INSTALL_PATH = "obproxy.install.path";

    public static final String KEY_OB_LOGCLEAN_ENABLED = "ob.logcleaner.enabled";
    public static final String KEY_OB_LOGCLEAN_RUN_INTERNAL = "ob.logcleaner.run.internal";
    public static final String KEY_OB_LOGTAILER_ENABLED = "ob.logtailer.enabled";

    public static final String KEY_OCP_SITE_URL = "ocp.site.url";

    /**
     * The two filter-rule keys differ only by the leading "ob."; both end in ".json.content".
     */
    public static final String KEY_OB_LOGTAILER_LOG_FILTER_RULES_JSON_CONTENT = "ob.logtailer.log.filter.rules.json.content";
    public static final String KEY_LOGTAILER_LOG_FILTER_RULES_JSON_CONTENT = "logtailer.log.filter.rules.json.content";
    public static final String KEY_MONITOR_LOG_LEVEL = "monagent.log.level";
    public static final String KEY_MANAMER_LOG_LEVEL = "mgragent.log.level";

    public static final String KEY_MONITOR_OB_PROXY_CLUSTER_NAME = "monagent.obproxy.cluster.name";
    public static final String KEY_MONITOR_OB_PROXY_CLUSTER_ID = "monagent.obproxy.cluster.id";
    public static final String KEY_MONITOR_OB_PROXY_CLUSTER_WORK_MODE = "monagent.obproxy.cluster.work.mode";
    public static final String KEY_MONITOR_OB_PROXY_SQL_PORT = "monagent.obproxy.sql.port";
    public static final String KEY_MONITOR_OB_PROXY_SQL_ADDRESS = "monagent.obproxy.sql.address";
    public static final String KEY_MONITOR_OB_PROXY_EXPORTER_PORT = "monagent.obproxy.exporter.port";
    /**
     * The words PIPELINE_STATUS come last in this constant's name, yet its string still follows
     * "monagent.pipeline.obproxy.status".
     */
    public static final String KEY_MONITOR_OB_PROXY_PIPELINE_STATUS = "monagent.pipeline.obproxy.status";
    public static final String KEY_MONITOR_LOG_PROXY_PIPELINE_STATUS = "monagent.pipeline.logproxy.status";
    public static final String KEY_MONITOR_BINLOG_CLUSTER_NAME = "monagent.binlog.cluster.name";

    /**
     * Multi-instance config keys exist for binlog here and for logservice, arbitration,
     * arbitration2, ob and obproxy below, each ending in ".multi.instance.config".
     */
    public static final String KEY_BINLOG_MULTI_INSTANCE_CONFIG = "binlog.multi.instance.config";
    public static final String KEY_BINLOG_INSTALL_PATH = "binlog.install.path";

    public static final String KEY_MONITOR_BINLOG_CLUSTER_ID = "monagent.binlog.cluster.id";

    public static final String KEY_LOG_SERVICE_RUN_PATH = "logservice.run.path";
    public static final String KEY_LOG_SERVICE_RUN_USER = "logservice.run.user";
    public static final String KEY_LOG_SERVICE_INSTALL_PATH = "logservice.install.path";
    public static final String KEY_LOG_SERVICE_INNER_CLUSTER_ID = "logservice.inner.cluster.id";
    public static final String KEY_LOG_SERVICE_SVR_IP = "logservice.svr.ip";
    public static final String KEY_LOG_SERVICE_SVR_PORT = "logservice.svr.port";

    public static final String KEY_LOGSERVICE_MULTI_INSTANCE_CONFIG = "logservice.multi.instance.config";

    public static final String KEY_MONITOR_LOG_SERVICE_CLUSTER_NAME = "monagent.logservice.cluster.name";
    public static final String KEY_MONITOR_LOG_SERVICE_CLUSTER_ID = "monagent.logservice.cluster.id";
    public static final String KEY_MONITOR_LOG_SERVICE_ZONE_NAME = "monagent.logservice.zone.name";
    public static final String KEY_MONITOR_LOG_SERVICE_PIPELINE_STATUS = "monagent.pipeline.logservice.status";
    public static final String KEY_MONITOR_LOG_SERVICE_EXPORTER_PORT = "monagent.logservice.exporter.port";

    /**
     * The monitor database can be given as one address key and also as separate host, port, user,
     * password and database keys.
     */
    public static final String KEY_MONITORDB_ADDRESS = "monagent.monitordb.mysql.address";
    public static final String KEY_MONITORDB_HOST = "monagent.monitordb.host";
    public static final String KEY_MONITORDB_PORT = "monagent.monitordb.port";
    public static final String KEY_MONITORDB_USER = "monagent.monitordb.user";
    public static final String KEY_MONITORDB_PASSWORD = "monagent.monitordb.password";
    public static final String KEY_MONITORDB_DATABASE = "monagent.monitordb.database";

    /**
     * The OBLB and OBDNS constants drop the KEY_ prefix; each block pairs one monagent pipeline
     * switch with service name, server port and etcd port keys.
     */
    public static final String MONAGENT_PIPELINE_OBLB_STATUS = "monagent.pipeline.oblb.status";
    public static final String OBLB_SERVICE_NAME = "oblb.service.name";
    public static final String OBLB_SERVER_PORT = "oblb.server.port";
    public static final String OBLB_ETCD_PORT = "oblb.etcd.port";

    public static final String MONAGENT_PIPELINE_OBDNS_STATUS = "monagent.pipeline.obdns.status";
    public static final String OBDNS_SERVICE_NAME = "obdns.service.name";
    public static final String OBDNS_SERVER_PORT = "obdns.server.port";
    public static final String OBDNS_ETCD_PORT = "obdns.etcd.port";

    public static final String KEY_MONITOR_PIPELINE_OB_TRACE_STATUS = "monagent.pipeline.ob.trace.status";
    public static final String KEY_MONITOR_PIPELINE_OB_LOG_STATUS = "monagent.pipeline.ob.log.status";
    public static final String KEY_MONITOR_OB_ERR_CODE_PREFIX = "monagent.ob.err.code.prefix";
    public static final String KEY_ES_CLIENT_ADDRESSES = "es.client.addresses";
    public static final String KEY_ES_CLIENT_AUTH_USERNAME = "es.client.auth.username";
    public static final String KEY_ES_CLIENT_AUTH_PASSWORD = "es.client.auth.password";

    /**
     * The basic and extra custom SQL keys sit under "monagent.ob.", and the cgroup key reuses that
     * branch with a ".status" suffix.
     */
    public static final String KEY_MONITOR_CUSTOM_SQL_BASIC = "monagent.ob.basic.custom.sql";
    public static final String KEY_MONITOR_CUSTOM_SQL_EXTRA = "monagent.ob.extra.custom.sql";
    public static final String KEY_OB_CGROUP_STATUS = "monagent.ob.cgroup.status";

    public static final String KEY_ARBITRATION_MULTI_INSTANCE_CONFIG = "arbitration.multi.instance.config";
    public static final String KEY_ARBITRATION2_MULTI_INSTANCE_CONFIG = "arbitration2.multi.instance.config";
    public static final String KEY_OB_MULTI_INSTANCE_CONFIG = "ob.multi.instance.config";
    public static final String KEY_OBPRROXY_MULTI_INSTANCE_CONFIG = "obproxy.multi.instance.config";
    public static final String MONAGENT_CPU_LIMIT_CONFIG = "monagent.limit.cpu.quota";
    public static final String MONAGENT_MEM_LIMIT_CONFIG = "monagent.limit.memory.quota";
    /**
     * Unlike the surrounding keys, this process name and the two DEFAULT_ specs below hold plain
     * values, not setting names.
     */
    public static final String OCP_MONAGENT_PROCESS_NAME = "ocp_monagent";
    public static final String DEFAULT_CPU_SPEC = "1";
    /**
     * "2GiB" uses a binary unit, so it reads as 2 × 1024³ = 2,147,483,648 bytes, not
     * 2,000,000,000.
     */
    public static final String DEFAULT_MEM_SPEC = "2GiB";

    /**
     * The raw collection key sits under "monagent.ob.sql.audit.input", a different branch from the
     * tenant list keys under "monagent.sql.audit".
     */
    public static final String KEY_MONAGENT_RAW_SQL_AUDIT_COLLECT_STATUS = "monagent.ob.sql.audit.input.audit.status";
    /**
     * Tenant id lists for collection and for exclusion are separate keys with parallel names.
     */
    public static final String KEY_MONAGENT_SQL_AUDIT_COLLECT_TENANT_LIST = "monagent.sql.audit.collect.tenant.id.list";
    public static final String KEY_MONAGENT_SQL_AUDIT_EXCLUDE_TENANT_LIST =
            "monagent.sql.audit.exclude.tenant.id.list";

    // SLS params
    public static final String KEY_MONAGENT_SQL_AUDIT_SLS_ENDPOINT_NAME = "monagent.metricstore.write.endpoint";
    /**
     * The names say SQL audit, but the strings point at metricstore and logstore write settings;
     * the access key and secret entries use the "monagent.ob.metricstore.write." branch.
     */
    public static final String KEY_MONAGENT_SQL_AUDIT_SLS_PROJECT_NAME = "monagent.metricstore.write.project.name";
    public static final String KEY_MONAGENT_SQL_AUDIT_SLS_LOGSTORE_NAME = "monagent.ob.logstore.write.store.name";
    public static final String KEY_MONAGENT_SLS_ACCESSKEY = "monagent.ob.metricstore.write.accessKey";
    public static final String KEY_MONAGENT_SLS_ACCESSSECRET = "monagent.ob.metricstore.write.accessSecret";

    // ES params
    public static final String KEY_MONAGENT_SQL_AUDIT_ES_ADDRESSES = "monagent.sql.audit.es.addresses";
    /**
     * These audit ES keys are separate from the general "es.client." keys above, so the two can
     * hold different addresses and credentials.
     */
    public static final String KEY_MONAGENT_SQL_AUDIT_ES_USERNAME = "monagent.sql.audit.es.username";
    public static final String KEY_MONAGENT_SQL_AUDIT_ES_PASSWORD = "monagent.sql.audit.es.password";
    public static final String KEY_MONAGENT_SQL_AUDIT_ES_INDEX_NAME = "monagent.sql.audit.es.index.name";

    /**
     * Unlike its constant name, this key's string has no "sql" segment: it is
     * "monagent.audit.output.type".
     */
    public static final String KEY_MONAGENT_SQL_AUDIT_OUTPUT_TYPE = "monagent.audit.output.type";

    /**
     * Backup storage settings sit under "backup." rather than under any agent prefix.
     */
    public static final String S3_USE_PATH_STYLE_CONFIG = "backup.storage.s3.use.path.style";
    public static final String BACKUP_DUMP_PHYSICAL_FILE_TIMEOUT_CONFIG = "backup.dump.physical.file.timeout";
    public static final String BACKUP_DUMP_PHYSICAL_FILE_USE_CONFIG_WORKDIR_CONFIG =
            "backup.dump.physical.file.use.config.workdir";
}
