/*
 * MyBatis mapper that reads monitor database server variables through SHOW VARIABLES.
 */
package com.veldevel.ocp.core.monitordb.dao.common;

import com.veldevel.ocp.core.common.VariableEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;

@Mapper
@Component("monitordbVariableMapper")
public interface VariableMapper {

    /**
     * The name is a LIKE pattern, so % and _ match as wildcards.
     */
    @Select("SHOW VARIABLES LIKE #{name}")
    List<VariableEntity> listVariables(String name);

}
