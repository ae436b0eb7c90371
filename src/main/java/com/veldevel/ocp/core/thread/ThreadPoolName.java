/*
 * Holds the string names of the program's thread pools and schedulers as public static final
 * constants, in a class that cannot be created or extended. Blank lines split the constants into
 * three groups. The first is mostly executor-style worker names. The second is schedule, scheduler
 * and coordinator names. The third is names ending in fork-join, plus one common pool. Each value
 * is its constant's name in lowercase, with underscores turned into hyphens.
 */
package com.veldevel.ocp.core.thread;

/**
 * Every field is a compile-time String constant, so the compiler copies the value into each class
 * that reads it. A changed value therefore reaches other modules only after they are recompiled.
 */
public final class ThreadPoolName {

    /**
     * Private and empty, so nothing can create an instance; the class only carries constants.
     */
    private ThreadPoolName() {}

    /**
     * When adding a name, follow the pattern of the rest: the constant name in lowercase with
     * hyphens. Keep it distinct from every value already here, as the existing values are from
     * each other.
     */
    public static final String TOMCAT_HTTP = "tomcat-http";
    public static final String SPRING_ASYNC = "spring-async";

    /**
     * Stands alone between blank lines but belongs to the first group, which runs down to
     * CLUSTER_RESOURCE_CALC_EXECUTOR.
     */
    public static final String NODE_RPC_DISPATCHER = "node-rpc-dispatcher";

    /**
     * The entries in this block are in no sorted order, so a new name can go anywhere in it. Its
     * value must still follow the lowercase-hyphen form.
     */
    public static final String AI_ASSISTANT_WORKFLOW = "ai-assistant-workflow";
    public static final String PUSH_TO_SLS_EXECUTOR = "push-to-sls-executor";
    public static final String OVERVIEW_CONTAINER_EXECUTOR = "overview-container-executor";
    public static final String OVERVIEW_STATS_EXECUTOR = "overview-stats-executor";
    public static final String DIAG_STATS_EXECUTOR = "diag-stats-executor";
    public static final String ALARM_TASK_EXECUTOR = "alarm-task-executor";
    public static final String NOTIFICATION_SENDER = "notification-sender";
    public static final String ALARM_METRIC_DETECTOR = "alarm-metric-detector";
    /**
     * Deprecated for removal, so any code that still reads this constant compiles with a removal
     * warning. Deleting the field later breaks every remaining reader at compile time.
     */
    @Deprecated(forRemoval = true)
    public static final String CMDB_TASK_EXECUTOR = "cmdb-task-executor";
    public static final String REMOTE_CALL_INSTANCE_EXECUTOR = "remote-call-instance-executor";
    public static final String MONITOR_ASYNC_COMPUTE = "monitor-async-compute";
    public static final String STORAGE_CAPACITY_COMPUTE = "storage-capacity-compute";
    public static final String MANUAL_SUBTASK_EXECUTOR = "manual-subtask-executor";
    public static final String SCHEDULE_SUBTASK_EXECUTOR = "schedule-subtask-executor";
    public static final String COMMON_SUBTASK_EXECUTOR = "common-subtask-executor";
    public static final String TRACE_SUMMARY_EXECUTOR = "trace-summary-executor";
    public static final String CREDENTIAL_EXECUTOR = "credential-executor";
    public static final String TABLE_CLEANER = "table-cleaner";
    public static final String TASK_TAG_EXECUTOR = "task-tag-executor";
    public static final String STATS_GATHER_EXECUTOR = "stats-gather-executor";
    public static final String OBSERVER_OPS_EXECUTOR = "observer-ops-executor";
    public static final String ARBITRATION_OPS_EXECUTOR = "arbitration-ops-executor";
    public static final String OBPROXY_OPS_EXECUTOR = "obproxy-ops-executor";
    public static final String HOST_OPS_EXECUTOR = "host-ops-executor";
    public static final String TENANT_OPS_EXECUTOR = "tenant-ops-executor";
    /**
     * The two storage uploader names differ only in their middle word, storage-aws-uploader
     * against storage-oss-uploader.
     */
    public static final String STORAGE_AWS_UPLOADER = "storage-aws-uploader";
    public static final String STORAGE_OSS_UPLOADER = "storage-oss-uploader";
    public static final String REALTIME_METRIC_EXECUTOR = "realtime-metric-executor";
    public static final String METRIC_PARSE_EXECUTOR = "metric-parse-executor";
    public static final String REPLICATION_TASK_EXECUTOR = "replication-task-executor";
    public static final String INSPECTION_WRITE_REPORT = "inspection-write-report";
    public static final String BOOTSTRAP_INSTALLER = "bootstrap-installer";
    public static final String SQL_PARSE_EXECUTOR = "sql-parse-executor";
    public static final String HIGH_RISK_SQL_STATS = "high-risk-sql-stats";
    public static final String SQL_AUDIT_STATS = "sql-audit-stats";
    public static final String SQL_ROLLUP_EXECUTOR = "sql-rollup-executor";
    /**
     * Each SQL_DIAG kind (plan, index, perf) has three names: an executor name here, an io-stage
     * name on the next line, and a scheduler name in the second group. The three strings differ
     * only in their last part, for example sql-diag-plan-executor, sql-diag-plan-io-stage and
     * sql-diag-plan-scheduler.
     */
    public static final String SQL_DIAG_PLAN_EXECUTOR = "sql-diag-plan-executor";
    public static final String SQL_DIAG_PLAN_IO_STAGE = "sql-diag-plan-io-stage";
    public static final String SQL_DIAG_INDEX_EXECUTOR = "sql-diag-index-executor";
    public static final String SQL_DIAG_INDEX_IO_STAGE = "sql-diag-index-io-stage";
    public static final String SQL_DIAG_PERF_EXECUTOR = "sql-diag-perf-executor";
    public static final String SQL_DIAG_PERF_IO_STAGE = "sql-diag-perf-io-stage";
    public static final String COLLECTOR_DOWNLOAD_EXECUTOR = "collector-download-executor";
    public static final String BATCH_RAM_AUTH_EXECUTOR = "batch-ram-auth-executor";
    public static final String REFRESH_CACHE_EXECUTOR = "refresh-cache-executor";
    public static final String EXTRACT_RPM_EXECUTOR = "extract-rpm-executor";
    /**
     * The three precheck names share a prefix and differ only in sync, async or host.
     */
    public static final String PRECHECK_SYNC_EXECUTOR = "precheck-sync-executor";
    public static final String PRECHECK_ASYNC_EXECUTOR = "precheck-async-executor";
    public static final String PRECHECK_HOST_EXECUTOR = "precheck-host-executor";
    public static final String KNOWLEDGE_DOC_EMBEDDING = "knowledge-doc-embedding";
    public static final String KNOWLEDGE_DOC_SPLIT = "knowledge-doc-split";
    public static final String TENANT_RESOURCE_CACHE_REFRESH = "tenant-resource-cache-refresh";
    public static final String TENANT_COMPACTION_COLLECTOR = "tenant-compaction-collector";
    public static final String BATCH_REPLACE_ARBITRATION_EXECUTOR = "batch-replace-arbitration-executor";
    public static final String CLUSTER_RESOURCE_CALC_EXECUTOR = "cluster-resource-calc-executor";



    /**
     * The second group mixes suffixes such as schedule, scheduler, coordinator, write and refresh.
     * A suffix alone therefore does not show which group a name sits in.
     */
    public static final String SPRING_SCHEDULE = "spring-schedule";
    public static final String PROMETHEUS_SECOND_SCHEDULE = "prometheus-second-schedule";
    public static final String PROMETHEUS_MINUTE_SCHEDULE = "prometheus-minute-schedule";
    public static final String PROMETHEUS_EXPORTER_CHECKER = "prometheus-exporter-checker";
    public static final String PROMETHEUS_CACHE_MONITOR = "prometheus-cache-monitor";
    public static final String RATE_LIMIT_SCHEDULER = "rate-limit-scheduler";
    public static final String INNER_METRIC_COLLECTOR = "inner-metric-collector";
    /**
     * The METRIC_ARCHIVE names differ only in their last word (second, minute or async), just as
     * MONITOR_SECOND_WRITE and MONITOR_MINUTE_WRITE below differ only in second or minute.
     */
    public static final String METRIC_ARCHIVE_SECOND = "metric-archive-second";
    public static final String METRIC_ARCHIVE_MINUTE = "metric-archive-minute";
    public static final String METRIC_ARCHIVE_ASYNC = "metric-archive-async";
    /**
     * Like the deprecated name in the first group, this one is marked for removal and warns
     * wherever it is still read.
     */
    @Deprecated(forRemoval = true)
    public static final String CMDB_SYNC_HOST_INFO = "cmdb-sync-host-info";
    public static final String MONITOR_QUEUE_SCHEDULER = "monitor-queue-scheduler";
    public static final String MONITOR_COMPUTE_SCHEDULER = "monitor-compute-scheduler";
    public static final String MONITOR_PRINT_SCHEDULER = "monitor-print-scheduler";
    public static final String MONITOR_SECOND_WRITE = "monitor-second-write";
    public static final String MONITOR_MINUTE_WRITE = "monitor-minute-write";
    public static final String REMOTE_CALL_COORDINATOR = "remote-call-coordinator";
    public static final String REMOTE_CALL_INSTANCE_COORDINATOR = "remote-call-instance-coordinator";
    public static final String TASK_COORDINATOR = "task-coordinator";
    public static final String SUBTASK_COORDINATOR = "subtask-coordinator";
    public static final String TRACE_SUMMARY_SCHEDULER = "trace-summary-scheduler";
    public static final String SQL_ROLLUP_SCHEDULER = "sql-rollup-scheduler";
    public static final String SQL_DIAG_PLAN_SCHEDULER = "sql-diag-plan-scheduler";
    public static final String SQL_DIAG_INDEX_SCHEDULER = "sql-diag-index-scheduler";
    public static final String SQL_DIAG_PERF_SCHEDULER = "sql-diag-perf-scheduler";
    public static final String MULTI_AZONE_SCHEDULER = "multi-azone-scheduler";
    public static final String LOG_INDEX_SCHEDULER = "log-index-scheduler";
    public static final String TRACE_INDEX_SCHEDULER = "trace-index-scheduler";
    public static final String TRACE_SUMMARY_INDEX_SCHEDULER = "trace-summary-index-scheduler";
    public static final String TENANT_INFO_REFRESH = "tenant-info-refresh";
    public static final String MULTI_CLUSTER_TASK_SCHEDULER = "multi-cluster-task-scheduler";
    public static final String SOP_WORKER_SCHEDULER = "sop-worker-scheduler";

    /**
     * Opens the third group and is the only name in it that does not end in fork-join.
     */
    public static final String COMMON_POOL = "common-pool";
    /**
     * Distinct from DIAG_STATS_EXECUTOR in the first group: diag-stats-fork-join against
     * diag-stats-executor.
     */
    public static final String DIAG_STATS_FORK_JOIN = "diag-stats-fork-join";
    public static final String PLAN_RAW_STAT_FORK_JOIN = "plan-raw-stat-fork-join";
    public static final String SQL_INFO_CACHE_FORK_JOIN = "sql-info-cache-fork-join";
    public static final String SQL_AUDIT_SAMPLE_FORK_JOIN = "sql-audit-sample-fork-join";
    public static final String OB_TABLE_SCHEMA_FORK_JOIN = "ob-table-schema-fork-join";
    public static final String SQL_DIAG_OUTLINE_FORK_JOIN = "sql-diag-outline-fork-join";
    /**
     * This constant and the next hold different strings, sql-diag-tuning-fork-join and
     * diag-sql-tuning-fork-join. Using the wrong one refers to the other string.
     */
    public static final String SQL_DIAG_TUNING_FORK_JOIN = "sql-diag-tuning-fork-join";
    public static final String DIAG_SQL_TUNING_FORK_JOIN = "diag-sql-tuning-fork-join";
    public static final String DIAG_STAT_ASYNC_FORK_JOIN = "diag-stat-async-fork-join";
    public static final String EVENT_CENTER_FORK_JOIN = "event-center-fork-join";
    public static final String SQL_AUDIT_RAW_STAT_FORK_JOIN = "sql-audit-raw-stat-fork-join";
    public static final String SQL_AUDIT_STAT_REPORTER_FORK_JOIN = "sql-audit-stat-reporter-fork-join";
    public static final String GENERATE_ASH_REPORT_FORK_JOIN = "generate-ash-report-fork-join";
    public static final String GENERATE_AWR_REPORT_FORK_JOIN = "generate-awr-report-fork-join";
    public static final String GENERATE_SNAPSHOT_FORK_JOIN = "generate-snapshot-fork-join";
    public static final String GET_AGENT_ALARM_FORK_JOIN = "get-agent-alarm-fork-join";
}
