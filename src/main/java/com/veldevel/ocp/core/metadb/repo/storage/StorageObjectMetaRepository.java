/*
 * Repository for object metadata rows, each tied to a bucket. Lookups match on bucket type, bucket
 * name and object name. They do this either through a Criteria specification that walks the bucket
 * association, or through JPQL on the entity's own bucketType and bucketName fields. Bulk JPQL
 * updates set an object's upload status and its SHA-1 and SHA-256 checksums by id. They return the
 * affected row count, so 0 means no row had that id.
 */
package com.veldevel.ocp.core.metadb.repo.storage;

import jakarta.persistence.criteria.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface StorageObjectMetaRepository extends JpaRepository<ObjectStorageMetaEntity, Long>,
        JpaSpecificationExecutor<ObjectStorageMetaEntity> {

    /**
     * The parameter order is type, bucket, name, which is not the order in the method name. The
     * type string is converted with BucketType.fromValue, whereas findAllByBucket compares the raw
     * string with bucketType.
     */
    default Optional<ObjectStorageMetaEntity> findByBucketAndNameAndBucketType(String type, String bucket, String name) {
        Specification<ObjectStorageMetaEntity> specification = ((root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            predicates.add(criteriaBuilder.equal(root.get("bucket").get("type"), BucketType.fromValue(type)));
            predicates.add(criteriaBuilder.equal(root.get("bucket").get("name"), bucket));
            predicates.add(criteriaBuilder.equal(root.get("name"), name));
            return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
        });
        // findOne returns empty when no row matches and throws when more than one does.
        return findOne(specification);
    }

    /**
     * Bulk JPQL delete that skips entity lifecycle callbacks and the persistence context and
     * returns the number of rows removed. Unlike the update methods below, it declares no
     * transaction of its own.
     */
    @Modifying
    @Query("DELETE FROM ObjectStorageMetaEntity e WHERE e.id IN (:ids)")
    int deleteAllByIdIn(@Param("ids") Collection<Long> ids);

    /**
     * Bulk update that bypasses the persistence context, so an entity already loaded keeps its old
     * status and checksum until it is reloaded.
     */
    @Modifying
    @Query("UPDATE ObjectStorageMetaEntity e SET e.status=:status, e.sha256=:sha256 WHERE e.id=:id")
    @Transactional(rollbackFor = Exception.class)
    int updateStatusAndSha256ById(
            @Param("id") Long id,
            @Param("sha256")String sha256,
            @Param("status") ObjectUploadStatus status);

    @Modifying
    @Query("UPDATE ObjectStorageMetaEntity e SET e.status=:status, e.sha1=:sha1 WHERE e.id=:id")
    @Transactional(rollbackFor = Exception.class)
    int updateStatusAndSha1ById(
            @Param("id") Long id,
            @Param("sha1") String sha1,
            @Param("status") ObjectUploadStatus status);

    /**
     * Sets status and both checksums in one statement, so they change together or not at all.
     */
    @Modifying
    @Query("UPDATE ObjectStorageMetaEntity e SET e.status=:status, e.sha1=:sha1, e.sha256=:sha256 WHERE e.id=:id")
    @Transactional(rollbackFor = Exception.class)
    int updateStatusAndBothChecksumsById(
            @Param("id") Long id,
            @Param("sha1") String sha1,
            @Param("sha256") String sha256,
            @Param("status") ObjectUploadStatus status);

    /**
     * Changes only the checksum and leaves the status as it is.
     */
    @Modifying
    @Query("UPDATE ObjectStorageMetaEntity e SET e.sha256=:sha256 WHERE e.id=:id")
    @Transactional(rollbackFor = Exception.class)
    int updateSha256ById(@Param("id") Long id, @Param("sha256") String sha256);

    @Modifying
    @Query("UPDATE ObjectStorageMetaEntity e SET e.sha1=:sha1 WHERE e.id=:id")
    @Transactional(rollbackFor = Exception.class)
    int updateSha1ById(@Param("id") Long id, @Param("sha1") String sha1);

    @Modifying
    @Query("UPDATE ObjectStorageMetaEntity e SET e.status=:status WHERE e.id=:id")
    @Transactional(rollbackFor = Exception.class)
    int updateStatusById(@Param("id") Long id, @Param("status") ObjectUploadStatus status);

    /**
     * Exact match on type and bucket name; returns an empty list when nothing matches.
     */
    @Query("SELECT e FROM ObjectStorageMetaEntity e "
            + "WHERE e.bucketType=:type AND e.bucketName=:bucket")
    List<ObjectStorageMetaEntity> findAllByBucket(@Param("type") String type,
                                                  @Param("bucket") String bucket);

    /**
     * Substring match: name is wrapped in % on both sides, so "log" matches both "app.log" and
     * "logs/a". Any % or _ inside name still acts as a wildcard.
     */
    @Query("SELECT e FROM ObjectStorageMetaEntity e "
            + "WHERE  e.bucketType=:type AND e.bucketName=:bucket AND e.name LIKE CONCAT('%',:name,'%')")
    List<ObjectStorageMetaEntity> findAllByBucketAndNameLike(@Param("type") String type,
                                                             @Param("bucket") String bucket,
                                                             @Param("name") String name);

}
