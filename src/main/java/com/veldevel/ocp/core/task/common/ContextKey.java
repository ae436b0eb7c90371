/*
 * Maps a fixed set of symbolic constants to string identifiers, most of them lower-case snake
 * case, and converts between the two forms. Each constant stores one final string given in its
 * declaration. Jackson writes a constant as that string through the @JsonValue-annotated toString,
 * and reads it back through the @JsonCreator-annotated fromValue. fromValue scans every constant
 * in declaration order and returns the first one whose string matches exactly and
 * case-sensitively, or null when none does. Nothing here is mutable. Renaming a constant leaves
 * serialized text unchanged, but editing its string stops previously written text from resolving.
 */
package com.veldevel.ocp.core.task.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Java code compares constants by identity, but serialized text is matched only by each constant's
 * string, so that string is the real contract with stored data. Keep the strings unique: fromValue
 * returns the first declared match, so a later constant with a duplicate string could never be
 * produced when reading.
 */
public enum ContextKey {

    /**
     * These are the first constants in declaration order, so fromValue finds them after one or two
     * comparisons. A key near the end, such as LOG_SERVICE_NEW_CREDENTIAL_ID, is compared against
     * every earlier constant first.
     */
    TASK_OPERATION("task_operation"),
    OPERATION_SCOPE("operation_scope"),

    APP_NAME("app_name"),

    /* Upgrade obcluster program usage params start */
    BINARY_UPGRADE_VERSIONS("binary_upgrade_versions"),
    DIRECT_UPGRADE_VERSIONS("direct_upgrade_versions"),
    /* Upgrade obcluster program usage params end */

    /* obcluster params start */
    CLUSTER_ID("cluster_id"),
    /**
     * Singular and plural keys have separate strings, and fromValue uses whole-string equality.
     * "cluster_id" therefore resolves to CLUSTER_ID alone, and no prefix or suffix matching can
     * map it to CLUSTER_IDS.
     */
    CLUSTER_IDS("cluster_ids"),
    CLUSTER_NAME("cluster_name"),
    CLUSTER_NAMES("cluster_names"),
    DISCONNECT_NEW_CLUSTER_NAME("disconnect_new_cluster_name"),
    OB_VERSION("ob_version"),
    DEP_RPM_NAMES("dep_rpm_names"),

    /**
     * Status keys come in FORMER_ and TARGET_ pairs with distinct strings. Both values can sit
     * side by side under separate keys in one keyed structure without one replacing the other.
     */
    TARGET_CLUSTER_STATUS("target_cluster_status"),
    FORMER_OBPROXY_CLUSTER_STATUS("former_obproxy_cluster_status"),
    TARGET_OBPROXY_CLUSTER_STATUS("target_obproxy_cluster_status"),
    FORMER_CLUSTER_STATUS("former_cluster_status"),
    TARGET_CLUSTER_TYPE("target_cluster_type"),
    FORMER_CLUSTER_TYPE("former_cluster_type"),
    NEED_RESET_OB_CONNECTION("need_reset_ob_connection"),
    PROHIBIT_ROLLBACK("prohibit_rollback"),
    FORMER_CLUSTER_SYNC_STATUS("former_cluster_sync_status"),
    TARGET_CLUSTER_SYNC_STATUS("target_cluster_sync_status"),

    OB_CLUSTER_START_MODE("ob_cluster_start_mode"),

    OPERATING_SYSTEM("operating_system"),

    CLUSTER_TYPE("cluster_type"),

    CLUSTER_VERSION("cluster_version"),

    /**
     * Only the key is defined here. Whether the stored value is a number, a string or a list is
     * decided by the code that writes and reads it, so both sides must agree on the value's shape.
     */
    BINARY_VERSION_IDX("binary_version_idx"),

    COMMANDS_TO_CHECK("commands_to_check"),

    IS_REMOTE_TASK("is_remote_task"),

    /**
     * This string is upper case, unlike most of its neighbours. Matching is case-sensitive, so
     * fromValue("RETAIN_CLUSTER_INFO") returns this constant while
     * fromValue("retain_cluster_info") returns null. Writers must emit the exact upper-case text.
     */
    RETAIN_CLUSTER_INFO("RETAIN_CLUSTER_INFO"),

    /* obcluster params end */

    ARBITRATION_SERVICE_ID("arbitration_service_id"),
    /**
     * A plural key sits next to its singular form, but the enum does not check that a list is
     * stored under the plural key. Type agreement rests with the code that writes and reads these
     * keys.
     */
    ARBITRATION_SERVICE_IDS("arbitration_service_ids"),
    ARBITRATION_SERVICE_GROUP_ID("arbitration_service_group_id"),
    TARGET_ARBITRATION_SERVICE_ID("target_arbitration_service_id"),
    ARBITRATION_INSTALL_PATH("arbitration_install_path"),
    ARBITRATION_CLOG_PATH("arbitration_clog_path"),
    FORMER_ARBITRATION_STATUS("former_arbitration_status"),
    TARGET_ARBITRATION_STATUS("target_arbitration_status"),
    OPERATE_ARBITRATION_TYPE("operate_arbitration_type"),
    TARGET_ARBITRATION_VERSION("target_arbitration_version"),
    ARBITRATION_MONITOR_PORT("arbitration_monitor_port"),
    /**
     * The _MAP suffix is part of the string and nothing more. fromValue gives the suffix no
     * special meaning, so "arbitration_monitor_port" resolves to ARBITRATION_MONITOR_PORT and
     * never to this constant.
     */
    ARBITRATION_MONITOR_PORT_MAP("arbitration_monitor_port_map"),
    BATCH_REPLACE_ARBITRATION_TARGET_MAP("batch_replace_arbitration_target_map"),

    DISABLED_ADAPTIVE_COMPACTION_TENANTS("disabled_adaptive_compaction_tenants"),

    /* task context keys */
    @Deprecated
    DAG_ID("dag_id"),

    /* Deploy host task params start */
    FILE_TYPE("file_type"),
    /**
     * HOST_ID, HOST_IDS and the other HOST_* keys differ only by suffix. With exact matching, a
     * one-letter change in stored text gives null rather than a near neighbour.
     */
    HOST_ID("host_id"),
    HOST_IDS("host_ids"),
    /**
     * The string is host_id_batches and is not derived from the constant name. Serialized data
     * carries that spelling, and fromValue("host_id_batchs") returns null.
     */
    HOST_ID_BATCHS("host_id_batches"),
    ADD_HOST_IDS("add_host_ids"),
    ALL_HOST_IDS("all_host_ids"),
    HOST_IP("host_ip"),
    HOST_IPS("host_ips"),
    IDC_NAME("idc_name"),
    HOST_NAME("host_name"),
    ADD_IDC_IDS("add_idc_ids"),
    ADD_REGION_IDS("add_region_ids"),
    ALL_DELETE_HOST_IDS("all_delete_host_ids"),
    DELETE_HOST_IDS("delete_host_ids"),
    SKIP_OPERATION_HOST_IDS("skip_operation_host_ids"),
    /* Deploy host task params end */

    OB_CLUSTER_ID("ob_cluster_id"),
    /**
     * OB_CLUSTER_ID and CLUSTER_ID are separate constants with separate strings. A value stored
     * under one is not found by looking up the other.
     */
    OB_CLUSTER_IDS("ob_cluster_ids"),
    REMOVE_OB_CLUSTER_ID("remove_ob_cluster_id"),
    REMOVE_OB_CLUSTER_IDS("remove_ob_cluster_ids"),
    OB_CLUSTER_NAMES("ob_cluster_names"),
    /**
     * The _JSON suffix appears only in the string. This enum does not parse or validate the value
     * stored under the key. OB_CLUSTER_PARAMETER_MAP, further down, is a different key with a
     * different string, so the two are never confused in lookups.
     */
    OB_CLUSTER_PARAMETERS_MAP_JSON("ob_cluster_parameters_map_json"),
    OB_TENANT_PARAMETERS_MAP_JSON("ob_tenant_parameters_map_json"),
    CONNECTION_MODE("connection_mode"),
    OB_CONNECT_ADDRESS("ob_connect_address"),
    OB_CONNECT_ADDRESS_LIST("ob_connect_address_list"),
    OB_PRIMARY_CONNECT_ADDRESS_LIST("ob_primary_connect_address_list"),
    TARGET_OPERATE_STATUS("target_operate_status"),
    USERNAME("username"),
    PASSWORD("password"),
    /* For using other than ocp's credential */
    HOST_CREDENTIAL_ID("host_credential_id"),
    OB_CREDENTIAL_IDS("ob_credential_ids"),
    /* Use host key (task variable in secure transmission manager)"*/
    USE_HOST_KEY("use_host_key"),

    /**
     * Password-related keys are handled like every other constant: the enum stores the key text
     * only and never sees the value kept under it.
     */
    ROOT_SYS_PASSWORD("root_sys_password"),
    PRIMARY_ROOT_SYS_PASSWORD("primary_root_sys_password"),
    ROOT_PROXY_SYS_PASSWORD("root_proxy_sys_password"),
    OCPAGENT_MONITOR_TARGET_TYPE("ocpagent_monitor_target_type"),

    OCP_AGENT_CREDENTIAL_ID("ocp_agent_credential_id"),
    OLD_PASSWORD("old_password"),
    /**
     * OLD_PROXYRO_PASSWORD and the next constant use upper-case strings, while OLD_PASSWORD and
     * NEW_PASSWORD around them use lower case. Because equality is case-sensitive, each key must
     * be written with exactly its own casing to resolve.
     */
    OLD_PROXYRO_PASSWORD("OLD_PROXYRO_PASSWORD"),
    OLD_PROXYSYS_PASSWORD("OLD_PROXYSYS_PASSWORD"),
    NEW_PASSWORD("new_password"),
    PACKAGE_NAME("package_name"),
    PACKAGE_VERSION("package_version"),
    SOFTWARE_PACKAGE_ID("software_package_id"),
    INSTALL_PATH("install_path"),
    RUN_USER("run_user"),
    PRIMARY_ZONE("primary_zone"),
    PRIMARY_OB_CLUSTER_ID("primary_ob_cluster_id"),
    /**
     * PRIMARY_OB_CLUSTER_ID, PRIMARY_CLUSTER_ID and PRIMARY_CLUSTER_VPC_ID share a prefix but not
     * a full string. Each lookup lands on exactly one of them.
     */
    PRIMARY_CLUSTER_ID("primary_cluster_id"),
    PRIMARY_CLUSTER_VPC_ID("primary_cluster_vpc_id"),
    PRIMARY_RS_INFO("primary_rs_info"),
    PROCESS_KEYWORDS("process_keywords"),
    STANDBY_CLUSTER_ID("standby_cluster_id"),
    STANDBY_CLUSTER_IDS("standby_cluster_ids"),
    STANDBY_OB_CLUSTER_ID("standby_ob_cluster_id"),
    /**
     * The PRIMARY_FIRST_ and STANDBY_FIRST_ keys hold separate lists under distinct strings.
     * Storing one does not affect the other.
     */
    PRIMARY_FIRST_CLUSTER_IDS("primary_first_cluster_ids"),
    STANDBY_FIRST_CLUSTER_IDS("standby_first_cluster_ids"),

    // Used for installing obstats and obagent
    REGION_NAME("region_name"),
    RPM_NAME("rpm_name"),
    MIX_RPM_NAMES("mix_rpm_names"),

    CLUSTER_ZONE_OS_LIST("cluster_zone_os_list"),

    // Used for sha1 digest check
    OB_RPM_SHA1("ob_rpm_sha1"),
    OBPROXY_RPM_SHA1("obproxy_rom_sha1"),
    NEED_CHECK_RPM("need_check_rpm"),

    /**
     * CONFIG_ADDRESS, OLD_CONFIG_URL and OB_CONFIG_URL are three independent keys. Nothing in this
     * type links an old value to its replacement.
     */
    CONFIG_ADDRESS("config_address"),
    OLD_CONFIG_URL("old_config_url"),
    OB_CONFIG_URL("ob_config_url"),


    /* Obproxy General params start */
    OB_CLUSTER_NAME_AND_IDS("ob_cluster_name_and_ids"),
    OBPROXY_SERVER_IDS("obproxy_server_ids"),
    NORMAL_DELETE_OBPROXY_SERVER_IDS("normal_delete_obproxy_server_ids"),
    OBPROXY_ALL_SERVER_IDS("obproxy_all_server_ids"),
    OBRPOXY_NEED_DELETE_CLUSTER("obproxy_need_delete_cluster"),
    OBPROXY_SERVER_ID("obproxy_server_id"),
    OBPROXY_CLUSTER_ID("obproxy_cluster_id"),
    OBPROXY_CLUSTER_IDS("obproxy_cluster_ids"),
    MC_OBPROXY_CLUSTER_KEY("mc_obproxy_cluster_key"),
    MC_OBPROXY_CLUSTER_KEYS("mc_obproxy_cluster_keys"),
    OBPROXY_CLUSTER_NAME("obproxy_cluster_name"),
    OBPROXY_VERSION("obproxy_version"),
    OBPROXY_PARAMETER_VERSION("obproxy_parameter_version"),
    OBPROXY_USER_NAME("obproxy_user_name"),
    OBPROXY_EXPORTER_PORT("obproxy_exporter_port"),
    OBPROXY_RPC_PORT("obproxy_rpc_port"),
    OBPROXY_NEED_RESTART("obproxy_need_restart"),
    OBPROXY_PROXYRO_USERNAME("obproxy_proxyro_username"),
    OBPROXY_PROXYRO_PASSWORD("obproxy_proxyro_password"),
    OBPROXY_PROXYSYS_PASSWORD("obproxy_proxysys_password"),
    /**
     * The _json part of this string is plain key text. The JSON form of a password is a separate
     * key from OBPROXY_PROXYSYS_PASSWORD, and the enum treats the two identically.
     */
    OBPROXY_PROXYSYS_JSON_PASSWORD("obproxy_proxysys_json_password"),
    OBPROXY_PROXYRO_CURRENT_PASSWORD("obproxy_proxyro_current_password"),
    OBPROXY_LB_INSTANCE_ID("obproxy_lb_instance_id"),
    OBPROXY_LB_RESOURCE_POOL_ID("obproxy_lb_resource_pool_id"),
    OBPROXY_LB_RESOURCE_POOL_IDS("obproxy_lb_resource_pool_ids"),
    OB_LINK_IDS("ob_link_ids"),
    OBPROXY_PID_INFO_LIST("obproxy_pid_info_list"),
    OBPROXY_HOT_UPGRADE_ROLLBACK_TIMEOUT_INFO_LIST("obproxy_hot_upgrade_rollback_timeout_info_list"),
    OBPROXY_HOT_UPGRADE_EXIT_TIMEOUT_INFO_LIST("obproxy_hot_upgrade_exit_timeout_info_list"),
    OBPROXY_RUN_PATH("obproxy_run_path"),
    UPDATE_PROXYRO_CLUSTER_IDS("update_proxyro_cluster_ids"),
    // this variable is not suggest to use.
    ROOT_SERVERS("root_servers"),
    ROOT_SERVER("root_server"),
    ROOT_SERVER_IPS("root_server_ips"),
    STARTUP_OPTION_STRING("startup_option_string"),
    LINK_OBPROXY("link_obproxy"),
    IS_SAVE_CREDENTIAL("is_save_credential"),
    /* Obproxy General params end */

    SCRIPT_NAME("script_name"),

    /* Server general params start */
    SERVER_ID("server_id"),
    /**
     * Server keys follow the same singular/plural scheme as hosts and clusters. SERVER_ID and
     * SERVER_IDS resolve independently.
     */
    SERVER_IDS("server_ids"),
    SERVER_IP("server_ip"),
    SERVER_IPS("server_ips"),
    SERVER_PORT("server_port"),
    FREEZE_SERVER("freeze_server"),
    EXISTS_SERVER_ADDRS("exists_server_addrs"),
    FREEZE_TENANT("freeze_tenant"),
    /**
     * UPGRADE_ZONE_ORDER is only a key name here. Any ordering rule for the value it holds is
     * enforced outside this enum.
     */
    UPGRADE_ZONE_ORDER("upgrade_zone_order"),
    EXISTS_RUNNING_SERVER_ADDRS("exists_running_server_addrs"),
    START_COMMAND("start_command"),
    TARGET_SERVER_STATUS("target_server_status"),
    FORMER_SERVER_STATUS("former_server_status"),
    FORCE_STOP("force_stop"),
    /* Server general params end*/

    SERVICE_TYPE("service_type"),
    SERVICE_NAME("service_name"),
    OLD_SERVICE_NAME("old_service_name"),
    SERVICE_VERSION("service_version"),
    SERVICE_NAME_MODIFY_SCENARIO("service_name_modify_scenario"),

    /* Server port relate params */
    SSH_PORT("ssh_port"),
    SQL_PORT("sql_port"),
    EXPORTER_PORT("exporter_port"),

    /**
     * UPGRADE_VERSIONS, STAGED_VERSIONS and TARGET_VERSION are independent keys. Their values are
     * not cross-checked here.
     */
    UPGRADE_VERSIONS("upgrade_versions"),
    UPGRADE_MODE("upgrade_mode"),
    RESTART_MODE("restart_mode"),
    STAGED_VERSIONS("staged_versions"),
    TARGET_VERSION("target_version"),
    WATCHED_SCENARIO("watched_scenario"),

    // Zone general params start
    ZONE_NAME("zone_name"),
    ZONE_NAMES("zone_names"),
    TARGET_ZONE_STATUS("target_zone_status"),
    TARGET_OBPROXY_STATUS("target_obproxy_status"),
    FORMER_ZONE_STATUS("former_zone_status"),
    // Zone general params end

    // Tenant general params start
    OB_TENANT_ID("ob_tenant_id"),
    /**
     * OB_TENANT_ID and TENANT_ID are distinct strings, so each must be read back under the same
     * constant that was used to write it.
     */
    TENANT_ID("tenant_id"),
    SOURCE_TENANT_ID("source_tenant_id"),
    PRIMARY_TENANT_ID("primary_tenant_id"),
    STANDBY_TENANT_ID("standby_tenant_id"),
    SYNCHRONOUS_STANDBY_TENANT_ID("synchronous_standby_tenant_id"),
    STANDBY_TENANT_MC_TENANT_KEY("standby_tenant_mc_tenant_key"),
    /**
     * The string drops the mc_ prefix that the constant name carries. Lookups must use
     * "synchronous_standby_tenant_key", and "mc_synchronous_standby_tenant_key" returns null.
     */
    MC_SYNCHRONOUS_STANDBY_TENANT_KEY("synchronous_standby_tenant_key"),
    TENANT_NAME("tenant_name"),
    TENANT_NAMES("tenant_names"),
    TENANT_MODE("tenant_mode"),
    TENANT_IDS("tenant_ids"),
    /**
     * OLD/NEW tenant-name keys follow the name_old/name_new suffix order, unlike
     * OLD_PASSWORD/NEW_PASSWORD, which put the qualifier first. Copy the exact string rather than
     * the pattern.
     */
    TENANT_NAME_OLD("tenant_name_old"),
    TENANT_NAME_NEW("tenant_name_new"),
    TENANT_SERVICE_NAME("tenant_service_name"),
    ENABLE_CGROUP("enable_cgroup"),
    TENANT_TDE_METHOD("tenant_tde_method"),
    ENABLE_TDE_TENANT_IDS("enable_tde_tenant_ids"),
    MC_ENABLE_TDE_TENANT_KEYS("mc_enable_tde_tenant_keys"),
    /**
     * Both INVALID_SERVICE_NAME_* keys use upper-case strings. Case-sensitive matching means only
     * that exact casing resolves.
     */
    INVALID_SERVICE_NAME_TENANT_IDS("INVALID_SERVICE_NAME_TENANT_IDS"),
    INVALID_SERVICE_NAME_MC_TENANT_KEYS("INVALID_SERVICE_NAME_MC_TENANT_KEYS"),
    RESET_LOG_RESTORE_SOURCE_TENANT_ID("reset_log_restore_source_tenant_id"),
    /**
     * As with the synchronous-standby key above, the string leaves out the mc_ part of the
     * constant name. The stored key is "reset_log_restore_source_tenant_key".
     */
    RESET_LOG_RESTORE_SOURCE_MC_TENANT_KEY("reset_log_restore_source_tenant_key"),
    ADDED_REPLICA_TENANTS("added_replica_tenants"),
    TENANT_FORMER_ARBITRATION_STATUS("tenant_former_arbitration_status"),
    TENANT_TARGET_ARBITRATION_STATUS("tenant_target_arbitration_status"),

    TARGET_TENANT_STATUS("target_tenant_status"),
    FORMER_TENANT_STATUS("former_tenant_status"),
    // Tenant general params end

    // Tenant creation related params start
    CREATE_TENANT_PARAM_JSON("create_tenant_param_json"),
    RESOURCE_POOL_LIST_JSON("resource_pool_list_json"),
    RESOURCE_POOL_NAME("resource_pool_name"),
    UNIT_SPEC_NAME("unit_spec_name"),
    UNIT_SPEC_NAME_LIST("unit_spec_name_list"),
    UNIT_CONFIG_NAME("unit_config_name"),
    UNIT_COUNT("unit_count"),
    UNIT_COUNT_LIST("unit_count_list"),
    REPLICA_TYPE("replica_type"),
    WHITELIST("whitelist"),
    TIME_ZONE("time_zone"),
    LOCALITY("locality"),
    SYSTEM_VARIABLE_MAP("system_variable_map"),
    OB_TENANT_PARAMETER_MAP("ob_tenant_parameter_map"),
    UNKNOWN_TYPE_PARAM_MAP("unknown_type_param_map"),
    /**
     * The plural in OB_CLUSTER_PARAMETERS_MAP_JSON and the singular here differ, as do their
     * suffixes. "ob_cluster_parameter_map" resolves only to this constant.
     */
    OB_CLUSTER_PARAMETER_MAP("ob_cluster_parameter_map"),
    // Tenant creation related params end

    // This param is used by ocp-agent when project task plugin
    IS_REINSTALL_HOST_AGENT("is_reinstall_host_agent"),
    /**
     * IS_REINSTALL_HOST_AGENT and IS_UPGRADE_HOST_AGENT are separate keys. Setting one says
     * nothing about the other at this level.
     */
    IS_UPGRADE_HOST_AGENT("is_upgrade_host_agent"),
    OCP_AGENT_INSTALL_VERSION("ocp_agent_install_version"),
    OCP_AGENT_ORIGIN_VERSION("ocp_agent_origin_version"),
    USER_ID("user_id"),

    // AWR Report general params start
    BEGIN_INTERVAL_TIME("begin_interval_time"),
    /**
     * BEGIN/END pairs exist separately for interval time, report time and snapshot id. Each of the
     * six strings is distinct.
     */
    BEGIN_SNAPSHOT_ID("begin_snapshot_id"),
    END_INTERVAL_TIME("end_interval_time"),
    BEGIN_REPORT_TIME("begin_report_time"),
    END_REPORT_TIME("end_report_time"),
    END_SNAPSHOT_ID("end_snapshot_id"),
    SNAPSHOT_ID("snapshot_id"),
    REPORT_ID("report_id"),
    REPORT_NAME("report_name"),
    REPORT_CONTENT("report_content"),
    REPORT_DESCRIPTION("report_description"),
    REPORT_FAIL_COUNT("report_fail_count"),
    REPORT_ITEM_NAMES("report_item_names"),
    SNAPSHOT_ID_LIST("snapshot_id_list"),
    // AWR Report general params end

    // task dag general params start
    ADD_REPLICA_PARAMS_JSON("add_replica_params_json"),
    UNIT_IDS("unit_ids"),
    UNIT_GROUP_IDS("unit_group_ids"),
    TASK_INSTANCE_ID("task_instance_id"),
    SUB_TASK_INSTANCE_ID("sub_task_instance_id"),
    /**
     * The constant name has SUB_TASK, but the string is "subtask_splitter" without the underscore
     * that SUB_TASK_INSTANCE_ID's string keeps. Only that spelling resolves.
     */
    SUB_TASK_SPLITTER("subtask_splitter"),
    SUB_TASK_INSTANCE_NAME("sub_task_instance_name"),
    TASK_DEFINITION_ID("task_definition_id"),
    INSPECTION_RULE_ID("inspection_rule_id"),
    WAIT_TASK_INSTANCE_ID("wait_task_instance_id"),
    LATEST_EXECUTION_START_TIME("latest_execution_start_time"),
    // task dag general params end

    // OB deployment general params start
    OB_DATA_DIR("ob_data_dir"),
    OB_INSTALL_PATH("ob_install_path"),
    OB_RUN_PATH("ob_run_path"),
    OB_RUN_USER("ob_run_user"),
    OB_DATA_DISK_PATH("ob_data_disk_path"),
    OB_LOG_DISK_PATH("ob_log_disk_path"),
    OB_DISK_PATH_STYLE("ob_disk_path_style"),
    OB_SQL_PORT("ob_sql_port"),
    OB_SVR_PORT("ob_svr_port"),
    /**
     * OB deployment keys are prefixed ob_ in their strings, which keeps them apart from general
     * keys such as INSTALL_PATH and RUN_USER declared earlier.
     */
    OB_DATAFILE_DISK_PERCENTAGE("ob_datafile_disk_percentage"),
    // OB deployment general params end


    DELETED_OCP_SERVER_IP("deleted_ocp_server_ip"),

    // binlog related params begin
    BINLOG_CLUSTER_ID("binlog_cluster_id"),
    /**
     * BINLOG_CLUSTER_ID and BINLOG_CLUSTER_NAME are separate keys. Nothing here maps a name to an
     * id.
     */
    BINLOG_CLUSTER_NAME("binlog_cluster_name"),
    BINLOG_SERVER_IDS("binlog_server_ids"),
    BINLOG_SERVER_ID("binlog_server_id"),
    BINLOG_INSTANCE_NAME("binlog_instance_name"),
    BINLOG_INSTANCE_SWITCH_MASTER_FORCE("binlog_instance_switch_master_force"),
    // binlog related params end

    TENANT_BINLOG_SERVICE_ID("tenant_binlog_service_id"),
    BINLOG_SERVICE_OBPROXY_CLUSTER_IDS_TO_ADD("binlog_service_obproxy_cluster_ids_to_add"),
    BINLOG_SERVICE_OBPROXY_CLUSTER_IDS_TO_DELETE("binlog_service_obproxy_cluster_ids_to_delete"),

    TARGET_BINLOG_CLUSTER_STATUS("target_binlog_cluster_status"),
    TARGET_BINLOG_SERVER_STATUS("target_binlog_server_status"),
    TARGET_TENANT_BINLOG_SERVICE_STATUS("target_tenant_binlog_service_status"),
    TARGET_BINLOG_INSTANCE_STATUS("target_binlog_instance_status"),

    /* binlog cluster params start */
    CLUSTER_CDCRO_USERNAME("cluster_cdcro_username"),
    CLUSTER_CDCRO_PASSWORD("cluster_cdcro_password"),
    BINLOG_CLUSTER_STARTUP_PARAMETERS("binlog_cluster_startup_parameters"),
    /* binlog cluster params end */

    BINLOG_INSTANCE_PARAMETERS("binlog_instance_parameters"),
    BINLOG_INSTANCE_NAMES("binlog_instance_names"),
    BINLOG_INSTANCE_REPLICATE_COUNT("binlog_instance_replicate_count"),
    BINLOG_CLUSTER_UPGRADE_PATH("binlog_cluster_upgrade_path"),
    TARGET_BINLOG_INSTANCE_COUNT("target_binlog_instance_count"),
    BINLOG_INSTANCE_START_SCN_TIMESTAMP("binlog_instance_start_scn_timestamp"),
    BINLOG_INSTANCE_START_SCN_DATETIME("binlog_instance_start_scn_datetime"),
    BINLOG_FILE_RESERVE_HOURS("binlog_file_reserve_hours"),
    BINLOG_FILE_DISK_LIMIT("binlog_file_disk_limit"),

    // MultiCluster
    MC_OCP_CLUSTER_CURRENT_ID("mc_ocp_cluster_current_id"), // current control ocp cluster id (owner id)
    MC_OCP_CLUSTER_LEADER_ID("mc_ocp_cluster_leader_id"), // final control ocp cluster id
    MC_OCP_CLUSTER_FOLLOWER_ID_LIST("mc_ocp_cluster_follower_id_list"),
    /**
     * The string is "mc_ocp_cluster_ids" and has no "other" in it. Stored data uses that text, not
     * one derived from the constant name.
     */
    MC_OTHER_OCP_CLUSTER_IDS("mc_ocp_cluster_ids"), // owner id -> other ocp cluster id list
    MC_OPERATION_REMOTE_CALL_LEADER_ID("mc_operation_remote_call_leader_id"), // final control ocp cluster id
    MC_OPERATION_REMOTE_CALL_CALLER_ID("mc_operation_remote_call_caller_id"), // final caller id
    MC_OPERATION_REMOTE_CALL_EXECUTOR_ID("mc_operation_remote_call_executor_id"), // final executor id
    MC_OPERATION_REMOTE_CALL_RESULT_JSON("mc_operation_remote_call_result_json"),
    MC_OPERATION_REMOTE_CALL_UUID("mc_operation_remote_call_uuid"),
    MC_OPERATION_REMOTE_TASK_ID("mc_operation_remote_task_id"),
    /**
     * These _LIST_JSON and _MAP keys hold serialized collections under one key each. The enum does
     * not decode them.
     */
    MC_OPERATION_FINISHED_REMOTE_SUB_TASK_ID_STATUS_LIST_JSON("mc_operation_finished_remote_sub_task_id_status_list_json"),
    MC_OPERATION_RUNNING_REMOTE_SUB_TASK_ID_LIST_JSON("mc_operation_running_remote_sub_task_id_list_json"),
    MC_OPERATION_ALL_REMOTE_SUB_TASK_ID_LIST_JSON("mc_operation_all_remote_sub_task_id_list_json"),
    MC_OPERATION_LOCAL_SUB_TASK_ID("mc_operation_local_sub_task_id"),
    MC_OPERATION_LAST_RECORD_LOG_ID("mc_operation_last_record_log_id"),
    MC_OPERATION_WILL_LOCK_OB_CLUSTER_IDS("mc_operation_will_lock_ob_cluster_ids"),
    MC_OPERATION_SUB_TASK_ID_REMOTE_CALL_UUID_MAP("mc_operation_sub_task_id_remote_call_uuid_map"),
    MC_OPERATION_LOCKER_ID("mc_operation_locker_id"),
    MC_OPERATION_OPERATING_CLUSTER_ID("mc_operation_operating_cluster_id"),
    MC_OPERATION_LOCAL_OB_CLUSTER_IDS("mc_operation_local_ob_cluster_ids"),
    MC_OPERATION_LOCAL_CLUSTER_IDS("mc_operation_local_cluster_ids"),
    MC_OPERATION_REMOTE_OB_CLUSTER_IDS("mc_operation_remote_ob_cluster_ids"),
    MC_OPERATION_REMOTE_CLUSTER_IDS("mc_operation_remote_cluster_ids"),
    MC_OPERATION_LOCAL_OB_CLUSTER_IDS_EXCLUDE_PRIMARY("mc_operation_local_ob_cluster_ids_exclude_primary"),
    MC_OPERATION_REMOTE_OB_CLUSTER_IDS_EXCLUDE_PRIMARY("mc_operation_remote_ob_cluster_ids_exclude_primary"),
    MC_OPERATION_PRIMARY_OB_CLUSTER_IDS("mc_operation_primary_ob_cluster_ids"),
    MC_OPERATION_EXEC_UPGRADE_ROLLING_POST_SCRIPT_OB_CLUSTER_ID("mc_operation_exec_upgrade_rolling_post_script_ob_cluster_id"),
    MC_OPERATION_ROOT_INSPECTION_OB_CLUSTER_ID("mc_operation_root_inspection_ob_cluster_id"),
    MC_OPERATION_PREPARE_UPGRADE_CLUSTER_OB_CLUSTER_ID("mc_operation_prepare_upgrade_cluster_ob_cluster_id"),
    MC_OPERATION_UPDATE_OB_CLUSTER_STATUS_OB_CLUSTER_ID("mc_operation_update_ob_cluster_status_ob_cluster_id"),
    MC_OPERATION_END_UPGRADE_OB_CLUSTER_ID("mc_operation_end_upgrade_ob_cluster_id"),
    MC_OPERATION_EXEC_UPGRADE_CHECKER_SCRIPT_OB_CLUSTER_ID("mc_operation_exec_upgrade_checker_script_ob_cluster_id"),
    MC_OPERATION_RECORD_PARAMETER_OB_CLUSTER_ID("mc_operation_record_parameter_ob_cluster_id"),
    MC_OPERATION_RECOVER_PARAMETER_OB_CLUSTER_ID("mc_operation_recover_parameter_ob_cluster_id"),
    MC_OPERATION_EXEC_UPGRADE_POST_CHECKER_SCRIPT_OB_CLUSTER_ID("mc_operation_exec_upgrade_post_checker_script_ob_cluster_id"),
    MC_OPERATION_BEGIN_UPGRADE_TASK_OB_CLUSTER_ID("mc_operation_begin_upgrade_task_ob_cluster_id"),
    MC_OPERATION_EXEC_UPGRADE_ROLLING_PRE_SCRIPT_OB_CLUSTER_ID("mc_operation_exec_upgrade_rolling_pre_script_ob_cluster_id"),
    MC_OPERATION_CLEAN_UPGRADE_FILES_TASK_OB_CLUSTER_ID("mc_operation_clean_upgrade_files_task_ob_cluster_id"),
    MC_OPERATION_SYNC_CLUSTER_INFO_TASK_OB_CLUSTER_ID("mc_operation_sync_cluster_info_task_ob_cluster_id"),
    MC_OPERATION_EXEC_UPGRADE_PRE_SCRIPT_TASK_STAGED_VERSION("mc_operation_exec_upgrade_pre_script_task_staged_version"),
    MC_OPERATION_EXEC_UPGRADE_POST_SCRIPT_TASK_STAGED_VERSION("mc_operation_exec_upgrade_post_script_task_staged_version"),
    MC_OPERATION_UPGRADE_LOCAL_STANDBY_CLUSTER_IDS("mc_operation_upgrade_local_standby_cluster_ids"),
    /**
     * An INDEX key sits beside the IDS key it goes with. Keeping the two values consistent is up
     * to the code that sets them.
     */
    MC_OPERATION_UPGRADE_LOCAL_STANDBY_CLUSTER_INDEX("mc_operation_upgrade_local_standby_cluster_index"),
    MC_OPERATION_UPGRADE_REMOTE_STANDBY_CLUSTER_IDS("mc_operation_upgrade_remote_standby_cluster_ids"),
    MC_OPERATION_DEMO_TASK_NAME("mc_operation_demo_task_name"),
    MC_OPERATION_NEED_ROLLBACK_TASK("mc_operation_need_rollback_task"),

    REPLICATION_TASK_DEFINITION_ID("replication_task_definition_id"),

    AGENT_ASYNC_TASK_TOKEN_MAP("agent_async_task_token_map"),

    /* report center related */
    // report of single ob cluster
    OB_CLUSTER_INFOS("cluster_infos"),

    MC_OBPROXY_CLUSTER_INFOS("mc_obproxy_cluster_infos"),

    /* ASH report item related begin */
    ASH_BEGIN_TIME("ash_begin_time"),
    ASH_END_TIME("ash_end_time"),
    ASH_ITEM_NAMES("ash_item_names"),
    /* ASH report item related end */

    /* collect item related begin */
    ENABLE_SQL_COLLECTION("enable_sql_collection"),
    ENABLE_SQL_TRANSACTION_COLLECTION("enable_sql_transaction_collection"),
    ENABLE_SQL_PLAN_COLLECTION("enable_sql_plan_collection"),
    ENABLE_SQL_PLAN_MONITOR_COLLECTION("enable_sql_plan_monitor_collection"),
    ENABLE_SLOW_SQL_COLLECTION("enable_slow_sql_collection"),
    ENABLE_SESSION_COLLECTION("enable_session_collection"),
    /* collect item related end */

    OCP_AGENT_MODIFY_CONFIG_PARAMETERS("ocp_agent_modify_config_parameters"),

    OCP_AGENT_INSTALL_HOME_ORIGIN("ocp_agent_install_home_origin"),

    OCP_MANAGER_AGENT_HTTP_PORT_ORIGIN("ocp_manager_agent_http_port_origin"),
    OCP_MONITOR_AGENT_HTTP_PORT_ORIGIN("ocp_monitor_agent_http_origin"),

    OCP_MANAGER_AGENT_HTTP_PORT("ocp_manager_agent_http_port"),
    OCP_MONITOR_AGENT_HTTP_PORT("ocp_monitor_agent_http_port"),

    OCP_MONAGENT_CPU_QUOTA("ocp_monagent_cpu_quota"),
    OCP_MONAGENT_MEMORY_QUOTA("ocp_monagent_memory_quota"),

    /**
     * TIME_STAMP is only a key. The enum fixes no unit or format for the value under it.
     */
    TIME_STAMP("time_stamp"),

    SYSTEM_CHECKER_OPERATION("system_checker_operation"),

    SYSTEM_CHECKER_PRODUCT_TYPE("system_checker_product_type"),

    SYSTEM_CHECKER_RECORD_ID("system_checker_record_id"),
    NO_ALARM("no_alarm"),

    MIX_OBS_RPM("mix_obs_rpm"),

    CREATE_STANDBY_TENANT_PARAM_JSON("create_standby_tenant_param_json"),
    RESOURCE_POOL_PARAM_JSON("resource_pool_param_json"),
    PRIMARY_TENANT_SUPER_USER_PASSWORD("primary_tenant_super_user_password"),
    STANDBY_TENANT_READONLY_USERNAME("standby_tenant_readonly_username"),
    STANDBY_TENANT_READONLY_PASSWORD("standby_tenant_readonly_password"),

    RESTORE_TENANT_JOB_ID("restore_tenant_job_id"),
    BACKUP_CONFIG_JSON("backup_config_json"),
    LOG_BACKUP_CONFIG_JSON("log_backup_config_json"),
    TENANT_ID_RESTORE_TARGET_MAP_JSON("tenant_id_restore_target_map_json"),
    MC_TENANT_KEY_RESTORE_TARGET_MAP_JSON("mc_tenant_key_restore_target_map_json"),

    START_LOG_BACKUP_TENANT_ID("start_log_backup_tenant_id"),
    START_LOG_BACKUP_MC_TENANT_KEY("start_log_backup_mc_tenant_key"),

    /**
     * MC_TENANT_KEY_ID, MC_PRIMARY_TENANT_KEY_ID and MC_TENANT_KEY_IDS are three distinct strings,
     * resolved independently.
     */
    MC_TENANT_KEY_ID("mc_tenant_key_id"),
    MC_PRIMARY_TENANT_KEY_ID("mc_primary_tenant_key_id"),
    MC_TENANT_KEY_IDS("mc_tenant_key_ids"),

    LOG_TRANSPORT_MODE("log_transport_mode"),
    RECOVERY_DELAY_SECONDS("recovery_delay_seconds"),

    /**
     * TARGET_ and OLD_ protection keys hold the new and previous values under distinct strings, so
     * both can be present together.
     */
    TARGET_PROTECTION_MODE("target_protection_mode"),
    TARGET_PROTECTION_LEVEL("target_protection_level"),
    OLD_PROTECTION_MODE("old_protection_mode"),
    OLD_PROTECTION_LEVEL("old_protection_level"),

    /* Schedule job related */
    ALARM_TYPE("alarm_type"),

    ALARM_FOR_FAIL("alarm_for_fail"),

    ALARM_EVENT_SELECT_START_TIME("alarm_event_select_start_time"),

    ALARM_EVENT_SELECT_END_TIME("alarm_event_select_end_time"),

    CUSTOM_COLLECT_CONFIG_ITEMS_KEY("custom_collect_config_items_key"),

    CUSTOM_COLLECT_CONFIG_ITEMS_CONTENT_JSON("custom_collect_config_items_content_json"),

    /**
     * The CPU_BIND_CORE_* constants share a prefix in both name and string, which keeps them apart
     * from other keys in exact matching.
     */
    CPU_BIND_CORE_CONFIG_IDS("cpu_bind_core_config_ids"),

    CPU_BIND_CORE_OPERATE("cpu_bind_core_operate"),

    CPU_BIND_CORE_ORIGIN_CONFIGS("cpu_bind_core_origin_configs"),

    CPU_BIND_CORE_BIND_ZONES("cpu_bind_core_bind_zones"),

    CPU_BIND_CORE_BIND_ZONE("cpu_bind_core_bind_zone"),

    CPU_BIND_CORE_UNBIND_ZONES("cpu_bind_core_unbind_zones"),

    CPU_BIND_CORE_ORIGIN_RANGES("cpu_bind_core_origin_ranges"),

    CPU_BIND_CORE_CONFIG_IDS_TO_DELETE("cpu_bind_core_config_ids_to_delete"),

    CPU_BIND_CORE_OPERATION_TYPE("cpu_bind_core_operation_type"),

    CPU_BIND_CORE_SERVER_IDS("cpu_bind_core_server_ids"),

    /* OCP operation plugin */

    OBSHELL_PORT("obshell_port"),

    /**
     * Each of these keys stands alone, and no relation between them is enforced by the enum.
     */
    DISTRIBUTED_CLUSTER_HOST_ID("distributed_cluster_host_id"),

    STANDALONE_CLUSTER_SERVER_ID("standalone_cluster_server_id"),

    STANDALONE_TO_DISTRIBUTED_RPM_NAME("standalone_to_distributed_rpm_name"),

    STANDALONE_TO_DISTRIBUTED_FLAG("standalone_to_distributed_flag"),


    CERTIFICATE_GROUP_ID("certificate_group_id"),
    OBPROXY_OPERATION_SSL_SCENARIO("obproxy_operation_ssl_scenario"),

    /**
     * SYSTEM and SETTING model-id keys come in three parallel pairs with six distinct strings.
     */
    LLM_SYSTEM_MODEL_ID("llm_system_model_id"),
    RERANK_SYSTEM_MODEL_ID("rerank_system_model_id"),
    EMBEDDING_SYSTEM_MODEL_ID("embedding_system_model_id"),
    LLM_SETTING_MODEL_ID("llm_setting_model_id"),
    RERANK_SETTING_MODEL_ID("rerank_setting_model_id"),
    EMBEDDING_SETTING_MODEL_ID("embedding_setting_model_id"),
    REPORT_CENTER_REPORT_ID("report_center_report_id"),
    REPORT_CENTER_REPORT_TYPE("report_center_report_type"),
    REPORT_CENTER_REPORT_FIELDS("report_center_report_fields"),
    REPORT_CENTER_TARGET_IDS("report_center_target_ids"),

    /* KMS */
    CURRENT_OCP_KMS_HOST("current_ocp_kms_host"),
    /**
     * TDE_CMK_ID is spelled in lower case as "tde_cmk_id"; "TDE_CMK_ID" does not resolve.
     */
    TDE_CMK_ID("tde_cmk_id"),
    KMS_CREDENTIAL_ID("kms_credential_id"),

    /* JVM management */
    JAVA_HOME_PATH("java_home_path"),
    /**
     * The GIB unit is part of the key name only. The enum stores no number and performs no unit
     * conversion.
     */
    MAX_JVM_MEMORY_GIB("max_jvm_memory_gib"),
    JVM_ENV_SERVICES("jvm_env_services"),
    LD_LIBRARY_PATH_VALUE("ld_library_path_value"),

    /* JVM Installed Packages */
    INSTALL_HDFS_SDK("install_hdfs_sdk"),
    INSTALL_JAVA_EXTENSIONS("install_java_extensions"),
    INSTALL_MYSQL_PLUGIN("install_mysql_plugin"),
    UNINSTALL_MYSQL_PLUGIN("uninstall_mysql_plugin"),
    JVM_ENV_INSTALLED_PACKAGES("jvm_env_installed_packages"),
    JVM_ENV_SERVICE_OPERATION("jvm_env_service_operation"),

    /* Rollback for JVM Modification */
    ORIGIN_JAVA_HOME_PATH("origin_java_home_path"),
    /**
     * The ORIGIN_* keys mirror JAVA_HOME_PATH, MAX_JVM_MEMORY_GIB and JVM_ENV_SERVICES under their
     * own strings, so original and new values can be kept side by side.
     */
    ORIGIN_MAX_JVM_MEMORY_GIB("origin_max_jvm_memory_gib"),
    ORIGIN_JVM_ENV_SERVICES("origin_jvm_env_services"),


    /**
     * Single keys declared with blank lines between them behave the same as grouped ones. Layout
     * has no effect on lookup.
     */
    CHECK_ID("check_id"),

    SCHEDULE_RESOURCE_TYPE("schedule_resource_type"),

    SCHEDULE_RESOURCE_PARAM("schedule_resource_param"),

    SCHEDULE_TEMPLATE_PARAM("schedule_template_param"),

    TASK_DEFINITION_SNAPSHOT("task_definition_snapshot"),

    AGENT_METRIC_ONLY_CONFIG("agent_metric_only_config"),

    /**
     * The AGENT_METRIC_ONLY_CONFIG* keys differ only by suffix. Exact matching keeps
     * "agent_metric_only_config" from resolving to the _SECRET or _SLEEP variants.
     */
    AGENT_METRIC_ONLY_CONFIG_SECRET("agent_metric_only_config_secret"),

    AGENT_METRIC_ONLY_CONFIG_SLEEP("agent_metric_only_config_sleep"),

    /* Log archive service deployment general params start */
    LOG_SERVICE_CLUSTER_ID("log_service_cluster_id"),
    /**
     * Log-service keys carry a log_service_ prefix in their strings, which separates them from the
     * general CLUSTER_ and SERVER_ keys.
     */
    LOG_SERVICE_CLUSTER_NAME("log_service_cluster_name"),
    LOG_SERVICE_SERVER_ID("log_service_server_id"),
    LOG_SERVICE_SERVER_IDS("log_service_server_ids"),

    TARGET_LOG_SERVICE_CLUSTER_STATUS("target_log_service_cluster_status"),
    TARGET_LOG_SERVICE_SERVER_STATUS("target_log_service_server_status"),
    /**
     * TARGET_ and ROLLBACK_ server-status keys are separate strings, so a rollback value can be
     * kept next to the target value.
     */
    ROLLBACK_LOG_SERVICE_SERVER_STATUS("rollback_log_service_server_status"),

    LOG_SERVICE_OPERATION_MODE("log_service_opreation_mode"),

    LOG_SERVICE_ZONE_NAME("log_service_zone_name"),
    LOG_SERVICE_ZONE_NAMES("log_service_zone_names"),
    LOG_SERVICE_ZONE_ID("log_service_zone_id"),
    LOG_SERVICE_ZONE_IDS("log_service_zone_ids"),
    TARGET_LOG_SERVICE_ZONE_STATUS("target_log_service_zone_status"),

    /**
     * This is the last constant, so the lookup for it runs through every other constant before
     * matching. Appending new constants after it leaves the ordinals of existing ones unchanged,
     * while inserting earlier shifts all later ordinals.
     */
    LOG_SERVICE_NEW_CREDENTIAL_ID("log_service_new_credential_id"),
    /* Log archive service deployment general params end */
    ;

    /**
     * Runs once per constant during class initialization and stores the literal from the
     * declaration. Every declaration shown passes a non-null literal.
     */
    ContextKey(String value) {
        this.value = value;
    }

    /**
     * Final and assigned only in the constructor, so a constant's string cannot change at runtime.
     * The mapping fromValue relies on stays fixed once the class is loaded.
     */
    private final String value;

    /**
     * Returns the same text that toString returns, for callers that need the key without going
     * through Jackson.
     */
    public String getValue() {
        return value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Jackson calls this with the JSON text when it reads a ContextKey. For an unknown string,
     * this method returns null instead of throwing.
     */
    @JsonCreator
    public static ContextKey fromValue(String text) {
        // values() returns a new copy of the constants array on each call, so every lookup
        // allocates once and compares linearly in declaration order.
        for (ContextKey contextKey : ContextKey.values()) {
            // equals is false for a null argument, so fromValue(null) returns null without an
            // exception. Worked case: "tenant_id" matches TENANT_ID, while "Tenant_Id" matches
            // nothing and the loop runs to the end.
            if (String.valueOf(contextKey.value).equals(text)) {
                return contextKey;
            }
        }
        // Reached when no string matched. Callers must handle null; for example, a switch on the
        // returned value throws NullPointerException when it is null.
        return null;
    }
}
