-- Tables that only native SQL, MyBatis or JdbcTemplate use; Hibernate creates the tables its entities map.

-- Distributed runtime (distributed/): server heartbeat, service leadership, events, JDBC locks
CREATE TABLE IF NOT EXISTS distributed_server (id VARCHAR(128) NOT NULL PRIMARY KEY, name VARCHAR(128) NOT NULL, auth_hash VARCHAR(256) NOT NULL DEFAULT '', build_version VARCHAR(64) NULL, task_enabled TINYINT(1) NOT NULL DEFAULT 1, read_only TINYINT(1) NOT NULL DEFAULT 0, create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, update_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE IF NOT EXISTS distributed_service (name VARCHAR(128) NOT NULL PRIMARY KEY, server_id VARCHAR(128) NOT NULL, create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, update_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE IF NOT EXISTS distributed_event (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, name VARCHAR(128) NOT NULL, payload MEDIUMTEXT NULL, server_name VARCHAR(128) NOT NULL, create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE IF NOT EXISTS distributed_event_receive (event_id BIGINT NOT NULL, server_name VARCHAR(128) NOT NULL, create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY (event_id, server_name));
CREATE TABLE IF NOT EXISTS INT_LOCK (LOCK_KEY CHAR(36) NOT NULL, REGION VARCHAR(100) NOT NULL, CLIENT_ID CHAR(36), CREATED_DATE DATETIME(6) NOT NULL, CONSTRAINT INT_LOCK_PK PRIMARY KEY (LOCK_KEY, REGION)) ENGINE=InnoDB;

-- Config URL (configurl/dao): cluster groups, IDC placement and cluster index of OB clusters
CREATE TABLE IF NOT EXISTS ob_cluster_group (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, name VARCHAR(128) NOT NULL, description VARCHAR(256) NULL, create_time DATETIME(6) NOT NULL DEFAULT CURRENT_TIMESTAMP(6), update_time DATETIME(6) NOT NULL DEFAULT CURRENT_TIMESTAMP(6) ON UPDATE CURRENT_TIMESTAMP(6));
CREATE TABLE IF NOT EXISTS ob_cluster_idc_info (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, cluster_name VARCHAR(128) NOT NULL, cluster_id BIGINT NOT NULL, region VARCHAR(128) NOT NULL, idc VARCHAR(128) NOT NULL, create_time DATETIME(6) NOT NULL DEFAULT CURRENT_TIMESTAMP(6));
CREATE TABLE IF NOT EXISTS ob_cluster_idx_id (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, cluster_name VARCHAR(128) NOT NULL, cluster_idx BIGINT NOT NULL, cluster_id BIGINT NOT NULL, create_time DATETIME(6) NOT NULL DEFAULT CURRENT_TIMESTAMP(6));

-- MetaDB utilities, multi-cluster tables and other tables only SQL strings use (ent2)
CREATE FUNCTION IF NOT EXISTS time_to_usec(t DATETIME(6)) RETURNS BIGINT DETERMINISTIC RETURN CAST(UNIX_TIMESTAMP(t) * 1000000 AS SIGNED);
CREATE TABLE IF NOT EXISTS common_sequence (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, name VARCHAR(128) NOT NULL, next_val BIGINT NOT NULL DEFAULT 1, UNIQUE KEY uk_common_sequence_name (name));
CREATE TABLE IF NOT EXISTS mc_common_sequence (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, name VARCHAR(128) NOT NULL, next_val BIGINT NOT NULL DEFAULT 1, UNIQUE KEY uk_mc_common_sequence_name (name));
CREATE TABLE IF NOT EXISTS mc_ocp_cluster (id BIGINT NOT NULL PRIMARY KEY, name VARCHAR(128) NOT NULL, role VARCHAR(32) NOT NULL, address VARCHAR(256) NULL, metadb_config TEXT NULL, version VARCHAR(64) NULL, status VARCHAR(32) NOT NULL, last_heartbeat_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP, create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP, update_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP);
CREATE TABLE IF NOT EXISTS mc_ob_cluster (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, ocp_cluster_id BIGINT NOT NULL, ob_cluster_name VARCHAR(128) NOT NULL, ob_cluster_id BIGINT NOT NULL, ocp_ob_cluster_id BIGINT NULL, type VARCHAR(32) NULL, architecture VARCHAR(32) NULL, rootserver_json TEXT NULL, ob_version VARCHAR(64) NULL, locker_id BIGINT NULL, lock_count BIGINT NOT NULL DEFAULT 0, create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP, update_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP);
CREATE TABLE IF NOT EXISTS mc_ob_tenant (ocp_cluster_id BIGINT NOT NULL, tenant_id BIGINT NOT NULL, tenant_name VARCHAR(128) NOT NULL, ob_tenant_id BIGINT NULL, role VARCHAR(32) NULL, mode VARCHAR(32) NULL, log_transport_mode VARCHAR(32) NULL, cluster_name VARCHAR(128) NULL, primary_tenant_id BIGINT NULL, primary_tenant_ocp_cluster_id BIGINT NULL, access_points TEXT NULL, service_name VARCHAR(256) NULL, service_name_status VARCHAR(32) NULL, locker_id BIGINT NULL, lock_count INT NOT NULL DEFAULT 0, create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP, update_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP, PRIMARY KEY (ocp_cluster_id, tenant_id));
CREATE TABLE IF NOT EXISTS mc_obproxy_cluster (ocp_cluster_id BIGINT NOT NULL, obproxy_cluster_id BIGINT NOT NULL, name VARCHAR(128) NOT NULL, PRIMARY KEY (ocp_cluster_id, obproxy_cluster_id));
CREATE TABLE IF NOT EXISTS mc_ob_cluster_obproxy (ocp_cluster_id BIGINT NOT NULL, obproxy_cluster_id BIGINT NOT NULL, ob_cluster_name VARCHAR(128) NOT NULL, ob_cluster_id BIGINT NOT NULL, PRIMARY KEY (ocp_cluster_id, obproxy_cluster_id, ob_cluster_name, ob_cluster_id));
CREATE TABLE IF NOT EXISTS mc_ocp_cluster_remote_call (uuid VARCHAR(64) NOT NULL PRIMARY KEY, caller_id BIGINT NOT NULL, executor_id BIGINT NOT NULL, task_type VARCHAR(64) NOT NULL, request_type VARCHAR(32) NOT NULL, context LONGTEXT NULL, arguments_json LONGTEXT NULL, output_json LONGTEXT NULL, max_retry_times BIGINT NULL, retry_interval BIGINT NULL, current_retry_time BIGINT NOT NULL DEFAULT 0, timeout BIGINT NULL, status VARCHAR(32) NOT NULL, start_time DATETIME(3) NULL, finish_time DATETIME(3) NULL, create_time DATETIME(3) NOT NULL DEFAULT CURRENT_TIMESTAMP(3), update_time DATETIME(3) NOT NULL DEFAULT CURRENT_TIMESTAMP(3) ON UPDATE CURRENT_TIMESTAMP(3));
CREATE TABLE IF NOT EXISTS mc_ocp_cluster_remote_call_instance (uuid VARCHAR(64) NOT NULL PRIMARY KEY, remote_call_uuid VARCHAR(64) NOT NULL, caller_id BIGINT NOT NULL, executor_id BIGINT NOT NULL, server_ip_port VARCHAR(128) NULL, task_type VARCHAR(64) NOT NULL, request_type VARCHAR(32) NOT NULL, context LONGTEXT NULL, arguments_json LONGTEXT NULL, output_json LONGTEXT NULL, timeout BIGINT NULL, status VARCHAR(32) NOT NULL, start_time DATETIME(3) NULL, finish_time DATETIME(3) NULL, create_time DATETIME(3) NOT NULL DEFAULT CURRENT_TIMESTAMP(3), update_time DATETIME(3) NOT NULL DEFAULT CURRENT_TIMESTAMP(3) ON UPDATE CURRENT_TIMESTAMP(3), KEY idx_remote_call_uuid (remote_call_uuid));
CREATE TABLE IF NOT EXISTS ob_hist_partition_stats_compressed (cluster_id BIGINT NOT NULL, tenant_name VARCHAR(128) NOT NULL, ob_tenant_id BIGINT NOT NULL, `timestamp` BIGINT NOT NULL, value_compressed_binary LONGBLOB NOT NULL, PRIMARY KEY (cluster_id, tenant_name, ob_tenant_id, `timestamp`));
CREATE TABLE IF NOT EXISTS backup_strategy (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, ob_cluster_name VARCHAR(128) NOT NULL, ob_tenant_name VARCHAR(128) NULL, backup_dimension VARCHAR(32) NULL, storage_config_json TEXT NULL, backup_mode VARCHAR(32) NULL);
CREATE TABLE IF NOT EXISTS sop_task (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY);

-- Entities whose enum columns have no constants yet (ParameterType, ServiceType): stored by name as text.
CREATE TABLE IF NOT EXISTS config_properties_meta_info (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(128) NOT NULL UNIQUE,
  service_type VARCHAR(128) NOT NULL,
  parameter_type VARCHAR(128) NOT NULL,
  module_name VARCHAR(128) NOT NULL,
  value_type VARCHAR(128) NOT NULL,
  max_value VARCHAR(128),
  min_value VARCHAR(128),
  default_value MEDIUMTEXT,
  unit VARCHAR(128),
  description MEDIUMTEXT NOT NULL,
  description_en MEDIUMTEXT NOT NULL,
  description_i18n_key VARCHAR(255),
  explanation MEDIUMTEXT,
  explanation_en MEDIUMTEXT,
  explanation_i18n_key VARCHAR(255),
  need_restart BIT(1)
);
CREATE TABLE IF NOT EXISTS compute_host_agent_config_properties_change (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  service_id BIGINT NOT NULL,
  service_type VARCHAR(128) NOT NULL,
  name VARCHAR(128) NOT NULL,
  module_name VARCHAR(128) NOT NULL,
  parameter_type VARCHAR(128) NOT NULL,
  current_value MEDIUMTEXT,
  need_restart BIT(1)
);
CREATE TABLE IF NOT EXISTS compute_host_agent_config_properties_change_history (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  create_time DATETIME(6) DEFAULT CURRENT_TIMESTAMP(6),
  update_time DATETIME(6) DEFAULT CURRENT_TIMESTAMP(6) ON UPDATE CURRENT_TIMESTAMP(6),
  service_id BIGINT NOT NULL,
  service_type VARCHAR(128) NOT NULL,
  name VARCHAR(128) NOT NULL,
  module_name VARCHAR(128) NOT NULL,
  parameter_type VARCHAR(128) NOT NULL,
  previous_value MEDIUMTEXT,
  current_value MEDIUMTEXT,
  operator VARCHAR(255) NOT NULL,
  need_restart BIT(1)
);

-- The server heartbeat reads this setting on every beat.
INSERT IGNORE INTO config_properties (`key`, `value`, default_value) VALUES ('ocp.server.readonly.mode.enabled', 'false', 'false');

-- AI assistant knowledge chunks (J35): whole passages and their embedding text; fulltextSearch needs a FULLTEXT index.
ALTER TABLE ai_knowledge_doc_chunk MODIFY chunk LONGTEXT NOT NULL, MODIFY embedding LONGTEXT NULL;
CREATE FULLTEXT INDEX IF NOT EXISTS idx_ai_knowledge_doc_chunk_chunk ON ai_knowledge_doc_chunk (chunk);
