/*
 * Lists the database's server variables whose names match a LIKE pattern.
 */
package com.veldevel.ocp.core.metadb.dao.common;

import com.veldevel.ocp.core.common.VariableEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;

/**
 * Given its own bean name so it does not clash with other beans called variableMapper.
 */
@Mapper
@Component("metadbVariableMapper")
public interface VariableMapper {

    /**
     * The name may hold LIKE wildcards, so one call can return several variables.
     */
    @Select("SHOW VARIABLES LIKE #{name}")
    List<VariableEntity> listVariables(String name);
}
