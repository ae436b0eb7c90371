/*
 * Spring Data JPA repository for object storage buckets with Long ids. Derived queries find and
 * delete buckets by name or by type and name. saveChange writes a bucket through a native upsert
 * rather than JPA save, passing the enum type's name and the config serialized by JsonMapConverter
 * to innerSave.
 */
package com.veldevel.ocp.core.metadb.repo.storage;

import com.veldevel.ocp.core.util.jpa.JsonMapConverter;

import jakarta.transaction.Transactional;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ObjectStorageBucketRepository extends JpaRepository<ObjectStorageBucketEntity, Long> {

    /**
     * Returns empty when no bucket matches. findByName returns a list, so one name can match
     * buckets of several types.
     */
    Optional<ObjectStorageBucketEntity> findByTypeAndName(BucketType type, String name);

    List<ObjectStorageBucketEntity> findByName(String name);

    /**
     * Rolls back on any Exception, checked ones included.
     */
    @Transactional(rollbackOn = Exception.class)
    void deleteByName(String name);

    @Transactional(rollbackOn = Exception.class)
    void deleteByTypeAndName(BucketType type, String name);

    /**
     * Calls getType().name(), so a null type throws NullPointerException before anything is
     * written.
     */
    default void saveChange(ObjectStorageBucketEntity e) {
        innerSave(e.getType().name(), e.getName(), e.getCreatorId(),
                new JsonMapConverter().convertToDatabaseColumn(e.getBucketConfig()));
    }

    /**
     * On a duplicate unique key the existing row keeps its creator_id; only type, name and
     * bucket_config are overwritten.
     */
    @org.springframework.transaction.annotation.Transactional
    @Modifying
    @Query(
            nativeQuery = true,
            value = "insert into storage_object_bucket " +
                    "(type, name, creator_id, bucket_config) values" +
                    "(:type, :name, :creatorId, :bucketConfig) " +
                    "on duplicate key update " +
                    "type=:type, name=:name, bucket_config=:bucketConfig")
    void innerSave(@Param("type") String type,
                   @Param("name") String name,
                   @Param("creatorId") Long creatorId,
                   @Param("bucketConfig") String bucketConfig);
}
