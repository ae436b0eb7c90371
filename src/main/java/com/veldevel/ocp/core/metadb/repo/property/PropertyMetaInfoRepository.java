/*
 * Repository for property metadata, listed by service type or fetched by name, alone or together
 * with the service type.
 */
package com.veldevel.ocp.core.metadb.repo.property;

import com.veldevel.ocp.core.constant.parameter.ServiceType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface PropertyMetaInfoRepository extends JpaRepository<PropertyMetaInfoEntity, Long>,
    JpaSpecificationExecutor<PropertyMetaInfoEntity> {

    List<PropertyMetaInfoEntity> findAllByServiceType(ServiceType serviceType);

    /**
     * Returns the entity rather than an Optional, so a missing name gives null; if the name occurs
     * under several service types, Spring Data throws.
     */
    PropertyMetaInfoEntity findByName(String name);

    PropertyMetaInfoEntity findByNameAndServiceType(String name, ServiceType serviceType);
}
