/*
 * Spring Data JPA repository for arbitration parameter rows; it declares no methods and uses only
 * inherited CRUD, paging and specification queries.
 */
package com.veldevel.ocp.core.metadb.repo.arbitration;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ArbitrationParameterRepository
        extends JpaSpecificationExecutor<ArbitrationParameterEntity>,
        JpaRepository<ArbitrationParameterEntity, Long> {

}
