/*
 * MyBatis mapper for named counters stored in common_sequence. FOR UPDATE locks the row only
 * within a transaction, so nextVal and the following increment must share one to keep values
 * unique.
 */
package com.veldevel.ocp.core.metadb.dao.common;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface SequenceMapper {

    /**
     * Creates the counter at 1; if the name already exists, the row is left unchanged.
     */
    @Insert("INSERT INTO common_sequence(name, next_val) VALUES(#{name}, 1) ON DUPLICATE KEY UPDATE `id`=`id`")
    int init(String name);

    @Select("SELECT next_val FROM common_sequence WHERE name = #{name} FOR UPDATE")
    Long nextVal(String name);

    @Update("UPDATE common_sequence SET next_val = next_val + 1 WHERE name = #{name}")
    int increment(String name);

    /**
     * Compare-and-set: returns 0 when next_val no longer equals oldVal, so the caller can retry.
     */
    @Update("UPDATE common_sequence SET next_val = #{nextVal} WHERE name = #{name} and next_val = #{oldVal}")
    int update(@Param("name") String name, @Param("oldVal") Long oldVal, @Param("nextVal") Long nextVal);

    @Delete("DELETE FROM common_sequence WHERE name = #{name}")
    int deleteByName(String name);

    @Delete("DELETE FROM common_sequence WHERE 1=1")
    int deleteAll();

    @Select("SELECT id, name, next_val FROM common_sequence")
    List<SequenceEntity> findAll();
}
