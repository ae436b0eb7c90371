/*
 * Central holder of shared constants: supported language codes, built-in user, role and
 * organization ids, parameter and key names, minimum and maximum version strings that gate
 * features, URL and file-name templates, and one predicate with its companion regex for splitting
 * batch query input. The class only has static final fields and is never instantiated. Version
 * bounds come as single minimums, as min/max pairs, or as numbered ranges where the last range has
 * only a minimum.
 */
package com.veldevel.ocp.core.constant;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class OcpConstant {

    /**
     * Codes use the language_COUNTRY form with an underscore, and SUPPORTED_LANG_LIST holds all
     * four in this order.
     */
    public static final String LANG_ZH_CN = "zh_CN";
    public static final String LANG_ZH_TW = "zh_TW";
    public static final String LANG_EN_US = "en_US";
    public static final String LANG_JA_JP = "ja_JP";

    /**
     * The private constructor keeps the class from being instantiated, so every member is reached
     * statically.
     */
    private OcpConstant() {}

    /**
     * Arrays.asList returns a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List<String> SUPPORTED_LANG_LIST = Arrays.asList(LANG_ZH_CN, LANG_ZH_TW, LANG_EN_US, LANG_JA_JP);

    /**
     * OCP的Ob集群管理域名拼接语句
     */
    public static final String CONFIG_URL_FORMAT =
            "%s/services?Action=ObRootServiceInfo&User_ID=alibaba&UID=ocpmaster&ObRegion=%s";

    public static final String DEFAULT_LOGIN_PAGE = "/login";
    public static final String PRE_LOGIN_PAGE = "/pre_login_loading";
    public static final long DEFAULT_ORGANIZATION_ID = 10000000;
    public static final String DEFAULT_ORGANIZATION = "default";
    public static final String WILDCARD_SYMBOL = "*";

    public static final String DOUBLE_WILDCARD_SYMBOL = "**";
    /**
     * Action strings take the form GROUP:VERB, and both use the group "ALL", which
     * ADMIN_ACTION_GROUP_KEY also holds.
     */
    public static final String ADMIN_VIEWER_ACTION = "ALL:READ";

    public static final String ADMIN_VIEWER_OR_ORG_ADMIN_ACTION = "ALL:READ_OR_ORG_ADMIN";

    public static final String DOUBLE_HYPHEN_SYMBOL = "--";

    /**
     * ROOT_USER and OB_USER_ROOT hold the same string, so an equals check cannot tell them apart.
     */
    public static final String ROOT_USER = "root";
    public static final String ADMIN_USER = "admin";

    public static final Long ADMIN_ROLE_ID = 100L; // 管理员角色id

    /**
     * This is a boxed Long, and 130 lies outside the range Long.valueOf caches, so compare it with
     * equals rather than ==.
     */
    public static final Long ADMIN_VIEWER_ROLE_ID = 130L;
    public static final String SYSTEM_USER = "system";
    /**
     * These two ids are primitive longs, while ADMIN_ROLE_ID is a boxed Long with the same value,
     * 100.
     */
    public static final long SYSTEM_USER_ID = 200L;
    public static final long ADMIN_USER_ID = 100L;
    public static final String OB_USER_ROOT = "root";
    public static final String OB_USER_OCP_MONITOR = "ocp_monitor";
    public static final String MONITOR_CONSUMER_GROUP = "ocp_monitor_group";
    public static final String MONITOR_RESOURCE_PLAN = "ocp_monitor_plan";
    public static final String TENANT_SYS = "sys";

    public static final String COMMAND_NC = "nc";
    public static final String COMMAND_PYTHON27 = "python2.7";

    public static final String TENANT_PROXYSYS = "proxysys";
    public static final String ODP = "odp";

    public static final String OBPROXY_SYS_PASSWORD = "obproxy_sys_password";

    public static final String METRIC_OB_CLUSTER_SESSIONS = "current_session_server";
    public static final String ROOT_SERVICE_LIST = "rootservice_list";
    public static final String PROXY_LOCAL_CMD = "proxy_local_cmd";
    public static final String ROOT_SERVICE_CLUSTER_NAME = "rootservice_cluster_name";
    public static final String OBPROXY_CONFIG_SERVER_URL = "obproxy_config_server_url";
    /**
     * Whatever the constant names say, the key strings are observer_sys_password and
     * observer_sys_password1.
     */
    public static final String OBPROXY_PROXYRO_PASSWORD_KEY = "observer_sys_password";
    public static final String OBPROXY_PROXYRO_PASSWORD1_KEY = "observer_sys_password1";
    public static final String OBPROXY_PROXYRO_USERNAME = "proxyro";
    public static final String OBPROXY_PROXYSYS_USERNAME = "proxysys";
    public static final String MNG_URL = "mng_url";
    public static final String ENABLE_SHARDING = "enable_sharding";
    public static final String ENABLE_SHARD_AUTHORITY = "enable_shard_authority";
    public static final String AUTO_SCAN_ALL = "auto_scan_all";
    public static final String OBPROXY_PROCESS = "obproxy";

    public static final String OBPROXYD_PROCESS = "obproxyd.sh";
    /**
     * Version strings have three or four dotted parts, and some contain "00" parts, so
     * String.compareTo does not give numeric order: "4.10.0" sorts before "4.2.0".
     */
    public static final String MIN_VERSION_FOR_OBPROXY_SET_PROXYRO_PASSWORD = "3.2.0";

    public static final String MIN_VERSION_FOR_OBPROXY_4 = "4.0.0";
    public static final String MIN_VERSION_FOR_OBPROXY_SUPPORT_HOT_RESTART = "3.2.1";

    public static final String MIN_VERSION_FOR_ASSIGN_PROXY_ID = "4.2.3.0";

    public static final String MIN_VERSION_FOR_OBPROXY_SUPPORT_RPC = "4.3.0";
    public static final String MIN_VERSION_FOR_OBPROXY_SET_PROXYSYS_PASSWORD = "3.1.0";

    public static final String MIN_VERSION_FOR_PARSE_OBPROXY_RPMNAME = "4.3.5";
    public static final String MIN_VERSION_FOR_STANDBY = "2.2.50";

    public static final String MIN_VERSION_FOR_SWITCHOVER = "2.2.50";
    public static final String MIN_VERSION_FOR_FAILOVER = "2.2.76";

    /**
     * MIN_VERSION_PHYSICAL_BACKUP further down holds "2.2.76", which is a different threshold from
     * this one despite the similar name.
     */
    public static final String MIN_VERSION_FOR_PHYSICAL_BACKUP = "2.2.60";

    public static final String MIN_VERSION_FOR_DEADLOCK = "3.2.00";

    public static final String MIN_VERSION_FOR_DEADLOCK_VIEW = "4.0.0.0";

    public static final String MIN_VERSION_FOR_DISCONNECT_STANDBY_CLUSTER = "2.2.77";

    public static final String MIN_VERSION_FOR_ALL_VIRTUAL_STATISTIC = "2.2.00";

    public static final String MIN_VERSION_FOR_START_WITH_READ_ONLY = "2.2.76";

    public static final String MIN_VERSION_FOR_DEADLOCK_ANALYZE = "2.2.30";

    public static final String MIN_VERSION_FOR_ROW_LOCK_ANALYSIS = "3.2.0.0";

    public static final String MIN_VERSION_LOCK_VIEW_SENTRY = "4.2.0.0";

    public static final String MIN_VERSION_PHYSICAL_BACKUP = "2.2.76";

    public static final String  MIN_VERSION_FOR_UPGRADE = "1.4.51";
    public static final String  MIN_VERSION_FOR_STANDBY_UPGRADE = "2.2.60";

    public static final String MIN_VERSION_STANDBY_CONFIG_URL_DECOUPLED = "2.2.60";
    public static final String MIN_VERSION_FOR_OUTLINE = "2.0.00";

    public static final String MIN_VERSION_QUERY_SESSION_INFO_FROM_NORMAL_TENANT_VIEW = "4.0.0.0";

    public static final String MIN_VERSION_QUERY_SERVER_INFO_FROM_VIEW = "4.0.0.0";

    public static final String MIN_VERSION_FOR_TENANT_COMPACTION = "4.0.0.0";

    public static final String MIN_VERSION_FOR_OB_4 = "4.0.0.0";

    public static final String MIN_VERSION_FOR_AI_RPM = "4.6.2.0";

    public static final String MIN_VERSION_FOR_DBID_FIXED_NODATABASE_SQL = "4.2.1.4";

    public static final String MIN_VERSION_FOR_TENANT_BACKUP = "4.0.0.0";

    public static final String MIN_VERSION_FOR_NETWORK_STANDBY_TENANT = "4.2.0.0";

    public static final String MIN_VERSION_FOR_CLONE_TENANT = "4.3.0";

    public static final String MIN_VERSION_FOR_RESOURCE_MANAGER = "4.2.1.4";

    public static final String MIN_VERSION_FOR_STATS_GATHER = "4.2.0.0";

    public static final String MIN_VERSION_FOR_CLONE_STANDBY_TENANT = "4.3.2.0";

    public static final String MIN_VERSION_FOR_STANDBY_TENANT_VERIFY_CMD = "4.2.0.0";

    public static final String MIN_VERSION_QUERY_OUTLINE_INFO_FROM_VIEW = "4.0.0.0";

    public static final String MIN_VERSION_QUERY_INDEX_INFO_FROM_VIEW = "4.0.0.0";

    public static final String MIN_VERSION_FOR_DISTRIBUTED_TRANSACTION = "2.0.00";

    public static final String MIN_VERSION_FOR_LOGICAL_EXPLAIN = "4.2.1.0";

    public static final String MIN_VERSION_FOR_CGROUP = "4.0.0.0";
    public static final String MIN_VERSION_RANGE0_FOR_KMS = "4.2.1.11";
    public static final String MAX_VERSION_RANGE0_FOR_KMS = "4.2.2";
    public static final String MIN_VERSION_RANGE1_FOR_KMS = "4.2.5.4";
    public static final String MAX_VERSION_RANGE1_FOR_KMS = "4.3.0";
    public static final String MIN_VERSION_RANGE2_FOR_KMS = "4.3.5.2";

    /**
     * The range bounds for RPM-name parsing use four-part strings, and range2 again has only a
     * minimum.
     */
    public static final String MIN_VERSION_OF_RANGE1_FOR_PARSE_OBSERVER_RPMNAME = "4.2.5.4";
    public static final String MAX_VERSION_OF_RANGE1_FOR_PARSE_OBSERVER_RPMNAME = "4.3.0.0";
    public static final String MIN_VERSION_OF_RANGE2_FOR_PARSE_OBSERVER_RPMNAME = "4.3.5.2";

    public static final String MIN_VERSION_FOR_TENANT_SERVICE_NAME = "4.2.4.0";

    public static final String MIN_OBPROXY_VERSION_FOR_TENANT_SERVICE_NAME = "4.3.1.0";

    public static final String MIN_VERSION_FOR_LOAD_TYPE = "4.2.5.0";
    public static final String OB_FOR_LOAD_TYPE_BLOCKED_MAX = "4.3.0.0";

    public static final String MIN_VERSION_FOR_UPGRADING_OB_4 = "4.1.0.0";

    public static final String MIN_VERSION_FOR_ARBITRATION = "4.1.0.0";
    public static final String ARBITRATION_PROMETHEUS_METRICS_PORT_PARAMETER = "prometheus_metrics_port";
    public static final String MIN_VERSION_FOR_OB_ARBITRATION_STATUS = "4.2.0.0";
    public static final String MIN_VERSION_FOR_STANDALONE_MODE = "4.1.0.0";

    public static final String MIN_VERSION_FOR_ERR_CODE_LOG_ERR_FORMAT = "3.2.4.0";

    public static final String MAX_VERSION_FOR_ENABLE_AUTO_LEADER_SWITCH_PARAMETER = "4.0.0.0";
    public static final String OB_PROCESS_NAME = "observer";
    public static final String DEPRECATED_OCP_AGENT_NAME = "t-oceanbase-ocp-agent";
    public static final String OCP_AGENT_PACKAGE_NAME = "ocp-agent";

    /**
     * The leading caret anchors a regex match to the start of the package name, and the two
     * keywords differ only by the hyphen in "ob-agent".
     */
    public static final String OB_AGENT_2_3_RPM_KEYWORD = "^t-oceanbase-obagent";
    public static final String OB_AGENT_2_4_RPM_KEYWORD = "^t-oceanbase-ob-agent";
    /**
     * This directory has both a leading and a trailing slash, while RPM_REL_PATH and
     * RPM_EXTRACT_REL_PATH are relative with only a trailing slash, so a file name can be appended
     * straight after any of them.
     */
    public static final String DIRECTORY_PKG_STORE = "/pkg_store/";
    public static final String DEFAULT_OCP_AGENT_INSTALL_HOME_PREFIX = "/home/admin";

    public static final String OB_CLUSTER_TABLE_NAME = "ob_cluster";

    public static final String SUFFIX_OF_OB_INSTALL_PATH = "/oceanbase";

    public static final String SUFFIX_OF_LOG_SERVICE_INSTALL_PATH = "/logservice";
    public static final Long SYSTEM_VPC_ID = 1L;
    public static final String SYSTEM_VPC_NAME = "system-default";
    public static final String DEFAULT_IDC = "default_idc";

    public static final String RPM_REL_PATH = "rpms/";
    public static final String RPM_EXTRACT_REL_PATH = "rpms/extract/";

    /**
     * With forRemoval = true, the compiler warns at every use of this constant.
     */
    @Deprecated(forRemoval = true)
    public static final String CMDB_DEFAULT_HOST_CREDENTIAL_NAME = "cmdb_host_credential";

    /**
     * The template takes one %s, the base address, whereas CONFIG_URL_FORMAT takes two;
     * format(ODP_CONFIG_ADDRESS_TPL, "X") gives
     * "X/services?Action=GetObProxyConfig&User_ID=admin&UID=alibaba".
     */
    public static final String ODP_CONFIG_ADDRESS_TPL =
        "%s/services?Action=GetObProxyConfig&User_ID=admin&UID=alibaba";

    /**
     * Lookup with contains uses exact string equality, so a trailing slash or an appended query
     * string would not match any entry.
     */
    public static final Set<String> INNER_URIS = new HashSet<>(Arrays.asList(
            "/api/v2/monitor/metric/scan",
            "/api/v2/iam/rateLimiter/acquire",
            "/api/v2/app/stats/obsdk/local",
            "/api/v2/app/stats/thread-pool/local",
            "/api/v2/app/stats/connection-pool/local",
            "/api/v2/app/stats/scheduled-job/local"));

    /**
     * The list is fixed-size, and contains on it is case-sensitive, so "ALL" does not match "all".
     */
    public static final List<String> INVALID_TENANT_NAMES_AFTER421 = Arrays.asList("all", "all_user", "all_meta");

    /**
     * Both paths begin with a slash and are meant to be appended to a base address that has no
     * trailing slash.
     */
    public static final String OPEN_AI_CHAT_API_PATH = "/chat/completions";

    public static final String OPEN_AI_EMBED_API_PATH = "/embeddings";

    public static final Integer CHUNK_VECTOR_DIMENSIONS = 1024;

    public static final Integer MAX_CONCURRENCY_FOR_PROCESS_KNOWLEDGE_DOC = 256;

    /**
     * Returns true as soon as any character is whitespace or a comma. For example, "a,b" stops at
     * index 1 and returns true, "abc" scans every character and returns false, and a single space
     * returns true.
     */
    public static final Predicate<String> IS_BATCH_QUERY = s -> {
        // Null and empty input are never batches, which also keeps charAt from running on an empty
        // string.
        if (s == null || s.isEmpty()) {
            return false;
        }
        boolean isBatch = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The flag is overwritten on every pass, which is only correct because the loop breaks
            // on the first true.
            isBatch = Character.isWhitespace(c) || ',' == c;
            if (isBatch) {
                break;
            }
        }
        return isBatch;
    };

    /**
     * A run of commas and whitespace counts as one separator, so "a, b" splits into ["a", "b"].
     * String.split keeps a leading empty string, so " a" gives ["", "a"]. The \s class covers only
     * ASCII whitespace, a narrower set than Character.isWhitespace uses in IS_BATCH_QUERY.
     */
    public static final String BATCH_QUERY_SPLIT_REGEX = "(,|\\s)+";

    public static final String API_REQUEST_PATH_PREFIX = "/api/";

    public static final String STANDBY_READONLY_USER_PREFIX = "STANDBYRO";

    public static final String STANDBY_REPLICATION_ROLE = "STANDBY_REPLICATION";
    public static final String KEY_ALIYUN_ID = "aliyunID";

    public static final String CREDENTIAL_EXPORT_FILE_SUFFIX = ".osf";

    public static final String CERTIFICATE_FILE_SUFFIX = ".pem";

    /**
     * The three %s slots are name, version and architecture; format with "a", "1.0", "x86_64"
     * gives "a-1.0.el7.x86_64.rpm.oceanbase_upgrade_dep.yml".
     */
    public static final String OB_UPGRADE_DEP_FILE_TPL = "%s-%s.el7.%s.rpm.oceanbase_upgrade_dep.yml";

    public static final String COMMA = ",";

    public static final String TEST_LOGIN_ID_PARAMETER_KEY = "testLoginId";
    public static final String TENANT_BINLOGSYS = "binlogsys";

    public static final String MIN_OBPROXY_VERSION_FOR_BINLOG = "4.2.1.0";
    public static final String BINLOG_UPGRADE_TEMP_DIR = "binlog-upgrade-temp/oblogproxy";
    /**
     * The replica count bounds are boxed Longs spanning 1 to 5.
     */
    public static final Long TENANT_BINLOG_REPLICA_MAX_COUNT = 5L;
    public static final Long TENANT_BINLOG_REPLICA_MIN_COUNT = 1L;
    /**
     * The parameter name resource_hard_limit differs from the constant name, so search by the
     * string value when tracing its use.
     */
    public static final String OVERSELL_FACTOR_PARAMETER = "resource_hard_limit";
    public static final String CGROUP_PARAMETER = "enable_cgroup";

    public static final String ADMIN_ACTION_GROUP_KEY = "ALL";

    public static final String MIN_VERSION_FOR_CCOLUMNSTORE_REPLICA = "4.3.3.0";

    public static final String OBPROXY_ENABLE_CLIENT_SSL_PARAM = "enable_client_ssl";

    public static final String OBPROXY_ENABLE_SERVER_SSL_PARAM = "enable_server_ssl";

    public static final String OB_STANDALONE_EDITION_NAME = "standalone";
    public static final String OB_STANDALONE_LICENSE_TYPE_COMMERCIAL = "Commercial";
    public static final String OB_STANDALONE_LICENSE_TYPE_TRIAL = "Trial";

    public static final String MIN_VERSION_AVX2_RANGE_1 = "4.2.5.6";
    public static final String MAX_VERSION_AVX2_RANGE_1 = "4.3.0.0";

    public static final String MIN_VERSION_AVX2_RANGE_2 = "4.3.5.4";
    public static final String MAX_VERSION_AVX2_RANGE_2 = "4.4.0.0";

    public static final String MIN_VERSION_AVX2_RANGE_3 = "4.4.1.0";

    /**
     * These are the property names under which the keys are looked up, not the key values.
     */
    public static final String CREDENTIAL_ENCRYPT_SECRET_KEY = "ocp.credential.encrypt.secret_key";
    public static final String KMS_TDE_ENCRYPT_SECRET_KEY = "ocp.kms.tde.encrypt.secret-key";

    public static final String QUICK_RESTORE_MIN_VERSION = "4.3.3.0";

    public static final String MIN_VERSION_FOR_ZONE_DEPLOY_MODE_RANGE_42x = "4.2.5.5";
    public static final String MAX_VERSION_FOR_ZONE_DEPLOY_MODE_RANGE_42x = "4.3.0.0";
    public static final String MIN_VERSION_FOR_ZONE_DEPLOY_MODE_RANGE_44x = "4.4.2.0";
    public static final String MAX_VERSION_FOR_ZONE_DEPLOY_MODE_RANGE_44x = "4.5.0.0";
    public static final String MIN_VERSION_FOR_ZONE_DEPLOY_MODE_RANGE_45X = "4.5.1.0";

    public static final String MIN_VERSION_FOR_ZONE_DEPLOY_MODE_RANGE_3x = "3.0.0.0";
    public static final String MAX_VERSION_FOR_ZONE_DEPLOY_MODE_RANGE_3x = "4.0.0.0";

    public static final String OB_CLOUD_ENV = "obcloud";
    public static final String LOG_SERVICE_PACKAGE_NAME = "oblogservice";

}
