/*
 * StatusTransitionService is a Spring service that stores status transition records and looks up
 * the transition recorded for one object in a given state, delegating both operations to the
 * injected repository.
 */
package com.veldevel.ocp.core.operation.status;

import com.veldevel.ocp.core.metadb.repo.operation.OpsObjectType;
import com.veldevel.ocp.core.metadb.repo.operation.StatusTransitionEntity;
import com.veldevel.ocp.core.metadb.repo.operation.StatusTransitionRepository;

import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class StatusTransitionService {

    @Autowired
    private StatusTransitionRepository statusTransitionRepository;

    /**
     * saveAndFlush writes the entity and pushes pending changes to the database right away, so
     * queries that run afterwards in the same persistence context can see it.
     */
    public void save(StatusTransitionEntity entity) {
        statusTransitionRepository.saveAndFlush(entity);
    }

    /**
     * The object is identified by its type and id together. The result is an empty Optional when
     * the repository finds no transition for that state.
     */
    public Optional<StatusTransitionEntity> findStateTransition(OpsObjectType objectType, Long objectId, String state) {
        return statusTransitionRepository.findStatusTransition(objectType, objectId, state);
    }
}
