/*
 * MyBatis mapper returning how many rows the distributed_server table holds, via a count query.
 */
package com.veldevel.ocp.core.metadb.dao.common;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface DistributedServerDao {

    @Select("select count(1) from distributed_server")
    Integer getOcpServerCount();
}
