/*
 * Boots the Spring application and registers MyBatis mappers found in four packages. Only
 * interfaces annotated with @Mapper are picked up, and each bean is named by its fully qualified
 * class name, so mappers with the same simple name in different packages do not clash.
 */
package com.veldevel.ocp.core;

import org.apache.ibatis.annotations.Mapper;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;

/**
 * Starts the OCP core on its MetaDB.
 */
@SpringBootApplication
@MapperScan(basePackages = {"com.veldevel.ocp.core.metadb", "com.veldevel.ocp.core.monitordb",
        "com.veldevel.ocp.core.configurl", "com.veldevel.ocp.core.dao"}, annotationClass = Mapper.class,
        nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
public class OcpCoreApplication {

    public static void main(String[] args) {
        SpringApplication.run(OcpCoreApplication.class, args);
    }
}
