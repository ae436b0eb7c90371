/*
 * Stores idempotent request records and looks them up under a row lock, so concurrent calls with
 * the same token and method signature wait on one another. findRequest is the lookup entry point;
 * increaseRequestCount then bumps the stored counter in the database.
 */
package com.veldevel.ocp.core.metadb.repo.idempotent;

import jakarta.persistence.LockModeType;
import jakarta.persistence.QueryHint;

import java.time.OffsetDateTime;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.jpa.repository.QueryHints;

public interface IdempotentRequestRepository extends JpaRepository<IdempotentRequestEntity, Long>,
        JpaSpecificationExecutor<IdempotentRequestEntity> {

    /**
     * Only records updated strictly after startTime qualify, and the most recently updated one is
     * returned.
     */
    default Optional<IdempotentRequestEntity> findRequest(String token, String methodSignature,
            OffsetDateTime startTime) {
        return findFirstByTokenAndMethodSignatureAndUpdateTimeGreaterThanOrderByUpdateTimeDesc(token,
                methodSignature, startTime);
    }

    /**
     * The pessimistic write lock needs an open transaction; another caller waits up to 3000 ms for
     * the lock before the lookup fails.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    @QueryHints(@QueryHint(name = "jakarta.persistence.lock.timeout", value = "3000"))
    Optional<IdempotentRequestEntity> findFirstByTokenAndMethodSignatureAndUpdateTimeGreaterThanOrderByUpdateTimeDesc(
            String token, String methodSignature, OffsetDateTime startTime);

    /**
     * Increments in SQL rather than on a loaded entity, so a managed copy keeps its old
     * requestCount; runs in the caller's transaction since none is declared here.
     */
    @Query("update IdempotentRequestEntity r set r.requestCount = r.requestCount + 1 where r.id = ?1")
    @Modifying
    void increaseRequestCount(Long id);

}
