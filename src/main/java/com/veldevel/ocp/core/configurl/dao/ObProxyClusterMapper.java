/*
 * Read-only MyBatis queries about OB proxy clusters: the names of proxy clusters linked to an OB
 * cluster through ob_cluster_obproxy, and whether a proxy cluster name exists.
 */
package com.veldevel.ocp.core.configurl.dao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface ObProxyClusterMapper {

    /**
     * A link row with no matching obproxy_cluster yields a null name, and DISTINCT collapses
     * repeated links to one entry.
     */
    @Select("SELECT DISTINCT b.name FROM ob_cluster_obproxy a"
            + " LEFT JOIN obproxy_cluster b ON a.obproxy_cluster_id = b.id"
            + " WHERE a.ob_cluster_name = #{obClusterName}")
    List<String> selectNamesByLinkedObCluster(@Param("obClusterName") String obClusterName);

    @Select("SELECT EXISTS(SELECT * FROM obproxy_cluster WHERE name = #{obproxyClusterName})")
    boolean obproxyClusterExists(@Param("obproxyClusterName") String obproxyClusterName);

}
