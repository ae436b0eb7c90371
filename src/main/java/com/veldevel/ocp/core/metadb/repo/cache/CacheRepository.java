/*
 * Repository over the ocp_cache_info table keyed by CacheId, adding native updates that move a row
 * between CACHING and REFRESHING and deletes by namespace, identifier prefix or expiry. The
 * @Modifying queries carry no @Transactional here, so the caller supplies the transaction; each
 * returns the number of affected rows.
 */
package com.veldevel.ocp.core.metadb.repo.cache;

import java.time.OffsetDateTime;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface CacheRepository
        extends JpaSpecificationExecutor<CacheEntity>, JpaRepository<CacheEntity, CacheId> {

    Optional<CacheEntity> findByIdIs(CacheId id);

    /**
     * Works as a claim on refreshing. It succeeds only if the row is CACHING or its earlier
     * refresh lease has run out (refresh_expired_time <= now). A result of 1 means this caller
     * holds the lease until expireTime; 0 means another refresh is still live or the row does not
     * exist.
     */
    @Modifying
    @Query(value = "update ocp_cache_info set status = 'REFRESHING', refresh_expired_time = :expireTime "
            + "    where namespace = :namespace and identifier = :identifier "
            + "        and (status = 'CACHING' or refresh_expired_time <= :now)",
            nativeQuery = true)
    int updateRefreshStatus(@Param("namespace") String namespace,
            @Param("identifier") String identifier,
            @Param("now") OffsetDateTime now,
            @Param("expireTime") OffsetDateTime expireTime);

    /**
     * Releases the claim and clears the lease; a row not in REFRESHING is left alone and gives 0.
     */
    @Modifying
    @Query(value = "update ocp_cache_info set status = 'CACHING', refresh_expired_time = null "
            + "     where namespace = :namespace and identifier = :identifier "
            + "         and status = 'REFRESHING'",
            nativeQuery = true)
    int updateCachingStatus(@Param("namespace") String namespace,
            @Param("identifier") String identifier);

    /**
     * Removes the exact identifier and any identifier starting with it plus '#'. For example, 'a'
     * removes 'a' and 'a#1' but not 'ab'; '%' or '_' inside the identifier act as LIKE wildcards.
     */
    @Modifying
    @Query(value = "delete from ocp_cache_info where namespace = :namespace and "
            + "(identifier = :identifier or identifier like concat(:identifier , '#%'))",
            nativeQuery = true)
    int deleteCache(@Param("namespace") String namespace,
            @Param("identifier") String identifier);

    @Modifying
    @Query(value = "delete from ocp_cache_info where namespace = :namespace",
            nativeQuery = true)
    int deleteCache(@Param("namespace") String namespace);

    /**
     * The comparison is strict, so a row expiring exactly at expireTime is kept.
     */
    @Modifying
    @Query(value =
            "delete from ocp_cache_info where namespace = :namespace AND expired_time < :expireTime",
            nativeQuery = true)
    int deleteCache(@Param("namespace") String namespace,
            @Param("expireTime") OffsetDateTime expireTime);
}
