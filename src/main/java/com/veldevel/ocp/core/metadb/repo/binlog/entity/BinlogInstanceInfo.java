package com.veldevel.ocp.core.metadb.repo.binlog.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Address of a binlog instance, kept as JSON in binlog_instance_info_json.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BinlogInstanceInfo {

    private String ip;

    private Integer port;
}
