/*
 * Reads the database clock: now(3) is converted with time_to_usec and divided by 1000, giving
 * milliseconds.
 */
package com.veldevel.ocp.core.metadb.dao.common;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface CurrentTimeMapper {

    @Select("SELECT time_to_usec(now(3))/1000 FROM dual")
    double now();
}
