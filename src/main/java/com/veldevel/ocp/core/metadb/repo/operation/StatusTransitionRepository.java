/*
 * Spring Data repository for status transitions, with a default method that gives the derived
 * query for the latest transition a shorter name.
 */
package com.veldevel.ocp.core.metadb.repo.operation;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StatusTransitionRepository extends JpaRepository<StatusTransitionEntity, Long> {

    /**
     * The latest transition of the object into the given status.
     */
    default Optional<StatusTransitionEntity> findStatusTransition(OpsObjectType objectType, Long objectId,
            String toStatus) {
        // The row with the highest id wins, since ids are assigned on insert. The result is an
        // empty Optional when no row matches.
        return findFirstByObjectTypeAndObjectIdAndToStatusOrderByIdDesc(objectType, objectId, toStatus);
    }

    Optional<StatusTransitionEntity> findFirstByObjectTypeAndObjectIdAndToStatusOrderByIdDesc(
            OpsObjectType objectType, Long objectId, String toStatus);
}
