/*
 * MyBatis mapper for the ob_cluster_group table: inserts a group, looks one up or deletes it by
 * name, or clears the table.
 */
package com.veldevel.ocp.core.configurl.dao;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterGroupEntity;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectKey;

@Mapper
public interface ObClusterGroupMapper {

    /**
     * After the insert, LAST_INSERT_ID() is written into the entity's id property, so callers read
     * the new key from the entity they passed; the int return is the number of rows inserted.
     */
    @Insert("INSERT INTO  ob_cluster_group(name, description) VALUES (#{name}, #{description})")
    @SelectKey(statement = "SELECT LAST_INSERT_ID()", keyProperty = "id", resultType = Long.class, before = false)
    int insert(ObClusterGroupEntity entity);

    /**
     * Selects id, timestamps and name only, so description stays unset on the returned entity; the
     * result is null when no row matches.
     */
    @Select("SELECT id, create_time, update_time, name FROM ob_cluster_group WHERE name = #{name}")
    ObClusterGroupEntity selectByName(final String name);

    @Delete("DELETE FROM ob_cluster_group WHERE name=#{name}")
    int deleteByName(String name);

    /**
     * WHERE 1=1 matches every row, so this empties the table and returns the number of rows
     * removed.
     */
    @Delete("DELETE FROM ob_cluster_group WHERE 1=1")
    int deleteAll();
}
