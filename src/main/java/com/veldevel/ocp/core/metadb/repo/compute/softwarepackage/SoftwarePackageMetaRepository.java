/*
 * Looks up, counts and deletes software package records, mostly by building JPA Criteria
 * specifications from small helper methods and joining them with AND. The helpers attributeEq, in
 * and buildNumberStartsWith turn into an always-true predicate when their input is null or empty,
 * so callers pass only the filters they need. With an empty keyword, keywordLike instead requires
 * a linked object. objectMetaAttributeEq has no such fallback and always compares. Filters on
 * objectMeta reach into the linked stored-object record, such as its bucket type or file name.
 * Derived and JPQL methods cover the rest: direct lookups, distinct value lists, a delete and a
 * size total.
 */
package com.veldevel.ocp.core.metadb.repo.compute.softwarepackage;

import com.veldevel.ocp.common.sql.SqlUtils;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.constant.compute.LseMark;
import com.veldevel.ocp.core.constant.file.FileType;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SoftwarePackageMetaRepository
    extends JpaRepository<SoftwarePackageMetaEntity, Long>, JpaSpecificationExecutor<SoftwarePackageMetaEntity> {

    Optional<SoftwarePackageMetaEntity> findById(final long id);

    Optional<SoftwarePackageMetaEntity> findByObjectId(@Param("objectId") final long objectId);

    /**
     * The type is compared with a plain equal and bucketType goes through objectMetaAttributeEq,
     * so neither filter is dropped when its argument is null.
     */
    default List<SoftwarePackageMetaEntity> findAllByBucketTypeAndFileType(String bucketType,
            final FileType fileType) {
        Specification<SoftwarePackageMetaEntity> specification = Specification.<SoftwarePackageMetaEntity>where(
            (Specification<SoftwarePackageMetaEntity> & Serializable) (root, query, criteriaBuilder) ->
                criteriaBuilder.equal(root.get("type"), fileType));
        specification = specification.and(objectMetaAttributeEq("bucketType", bucketType));
        return this.findAll(specification);
    }

    /**
     * Each distinct-value query scans all packages regardless of bucket or type, and the Set
     * return type keeps no ordering.
     */
    @Query("SELECT DISTINCT e.version FROM SoftwarePackageMetaEntity e")
    Set<String> findDistinctVersion();

    @Query("SELECT DISTINCT e.operatingSystem FROM SoftwarePackageMetaEntity e")
    Set<String> findDistinctOperatingSystem();

    @Query("SELECT DISTINCT e.architecture FROM SoftwarePackageMetaEntity e")
    Set<String> findDistinctArchitecture();

    /**
     * A null name or version drops that filter, so with both null this returns every package whose
     * linked object is in the bucket.
     */
    default List<SoftwarePackageMetaEntity> findAllByBucketTypeAndNameAndVersion(final String bucketType,
                                                                                 final String name,
                                                                                 final String version) {
        Specification<SoftwarePackageMetaEntity> specification = Specification
            .where(attributeEq("name", name))
            .and(attributeEq("version", version))
            .and(objectMetaAttributeEq("bucketType", bucketType));
        return this.findAll(specification);
    }

    /**
     * Applies the same filters as the list variant below, but findOne throws when more than one
     * row matches and gives an empty Optional when none do.
     */
    @Deprecated
    default Optional<SoftwarePackageMetaEntity> findByBucketTypeAndNameAndVersionAndBuildNumberAndArchitecture(
        final String bucketType, final String name,
        final String version, final String buildNumber, final String architecture) {
        Specification<SoftwarePackageMetaEntity> specification = Specification
            .where(attributeEq("name", name))
            .and(attributeEq("version", version))
            .and(attributeEq("buildNumber", buildNumber))
            .and(attributeEq("architecture", architecture))
            .and(objectMetaAttributeEq("bucketType", bucketType));
        return this.findOne(specification);
    }

    default List<SoftwarePackageMetaEntity> findAllByBucketTypeAndNameAndVersionAndBuildNumberAndArchitecture(
        final String bucketType,
        final String name,
        final String version,
        final String buildNumber,
        final String architecture) {
        Specification<SoftwarePackageMetaEntity> specification = Specification
            .where(attributeEq("name", name))
            .and(attributeEq("version", version))
            .and(attributeEq("buildNumber", buildNumber))
            .and(attributeEq("architecture", architecture))
            .and(objectMetaAttributeEq("bucketType", bucketType));
        return this.findAll(specification);
    }

    /**
     * Unlike the architecture variants, this one filters by file type and ignores architecture. A
     * null fileType drops the type filter, as with the other attributeEq arguments.
     */
    default List<SoftwarePackageMetaEntity> findByBucketTypeAndFileTypeAndNameAndVersionAndBuildNumber(
        final String bucketType, final FileType fileType,
        final String name,
        final String version, final String buildNumber) {
        Specification<SoftwarePackageMetaEntity> specification = Specification
            .where(attributeEq("name", name))
            .and(attributeEq("version", version))
            .and(attributeEq("buildNumber", buildNumber))
            .and(attributeEq("type", fileType))
            .and(objectMetaAttributeEq("bucketType", bucketType));
        return this.findAll(specification);
    }

    List<SoftwarePackageMetaEntity> findAllByIdIn(final Collection<Long> ids);

    /**
     * Matches the stored object's own name, not the package's name field. findOne throws if two
     * packages in the bucket link to objects with that name.
     */
    default Optional<SoftwarePackageMetaEntity> findByBucketTypeAndFileName(final String bucketType,
                                                                            final String fileName) {
        Specification<SoftwarePackageMetaEntity> specification = Specification
            .where(objectMetaAttributeEq("name", fileName))
            .and(objectMetaAttributeEq("bucketType", bucketType));
        return this.findOne(specification);
    }

    /**
     * A derived delete on the objectId column that returns how many rows were removed, zero when
     * none match.
     */
    @Modifying
    int deleteByObjectId(@Param("objectId") final long objectId);

    /**
     * Every filter is joined with AND. For example, empty fileTypes, a versionList holding one
     * version and a null keyword give: any type, that version, any OS, architecture and mark, a
     * linked object present, and a bucket match. Paging and sorting come from pageable.
     */
    default Page<SoftwarePackageMetaEntity> findByQueryParams(final Collection<FileType> fileTypes,
            final Collection<String> versionList,
            final Collection<String> osList,
            final Collection<String> architectureList,
            final Collection<LseMark> lseMarkList,
            final String keyword,
            final String bucketType,
            final Pageable pageable) {
        Specification<SoftwarePackageMetaEntity> specification = Specification
                .where(in("type", fileTypes))
                .and(in("version", versionList))
                .and(in("operatingSystem", osList))
                .and(in("architecture", architectureList))
                .and(in("lseMark", lseMarkList))
                .and(keywordLike(keyword))
                .and(objectMetaAttributeEq("bucketType", bucketType));
        return findAll(specification, pageable);
    }

    /**
     * The keyword passes through SqlUtils.escapeWildcards and is then wrapped as %keyword%, read
     * with backslash as the LIKE escape character. For example, keyword ab matches any object name
     * containing ab.
     */
    default Specification<SoftwarePackageMetaEntity> keywordLike(final String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            // With no keyword, this only requires that a linked object exists, rather than
            // matching every row.
            return (Specification<SoftwarePackageMetaEntity> & Serializable) (root, query, criteriaBuilder)
                -> root.get("objectMeta").isNotNull();
        }
        return (Specification<SoftwarePackageMetaEntity> & Serializable) (root, query, criteriaBuilder) ->
            criteriaBuilder.like(root.get("objectMeta").<String>get("name"),
                "%" + SqlUtils.escapeWildcards(keyword) + "%", '\\');
    }

    /**
     * A null or empty valueList yields conjunction, an always-true predicate, so an empty filter
     * means no restriction rather than matching nothing.
     */
    default <T> Specification<SoftwarePackageMetaEntity> in(final String attributeName, final Collection<T> valueList) {
        if (ObjectUtils.isEmpty(valueList)) {
            return (Specification<SoftwarePackageMetaEntity> & Serializable) (root, query, criteriaBuilder) ->
                criteriaBuilder.conjunction();
        }
        return (Specification<SoftwarePackageMetaEntity> & Serializable) (root, query, criteriaBuilder) ->
            root.get(attributeName).in(valueList);
    }

    /**
     * A null value gives an always-true predicate, not an IS NULL check, so passing null cannot
     * select rows whose column is null.
     */
    default Specification<SoftwarePackageMetaEntity> attributeEq(final String attrributeName, final Object value) {
        if (value == null) {
            return (Specification<SoftwarePackageMetaEntity> & Serializable) (root, query, criteriaBuilder) ->
                criteriaBuilder.conjunction();
        }
        return (Specification<SoftwarePackageMetaEntity> & Serializable) (root, query, criteriaBuilder) ->
            criteriaBuilder.equal(root.get(attrributeName), value);
    }

    /**
     * Compares an attribute of the linked objectMeta record, passing value to equal as given.
     */
    default Specification<SoftwarePackageMetaEntity> objectMetaAttributeEq(final String attrributeName,
                                                                           final String value) {
        return (Specification<SoftwarePackageMetaEntity> & Serializable) (root, query, criteriaBuilder) ->
            criteriaBuilder.equal(root.get("objectMeta").get(attrributeName), value);
    }

    /**
     * Finds packages matching the given attributes whose build number starts with the given prefix.
     */
    default List<SoftwarePackageMetaEntity> findPackageForStandaloneToDistributedTransition(String bucketType,
            FileType fileType, String name, String version, String operatingSystem, String architecture,
            String buildNumberPrefix) {
        // Every filter except bucketType is skipped when its argument is null, and an empty prefix
        // skips the build number check.
        Specification<SoftwarePackageMetaEntity> specification = Specification.where(attributeEq("name", name))
                .and(attributeEq("version", version)).and(attributeEq("operatingSystem", operatingSystem))
                .and(attributeEq("architecture", architecture)).and(attributeEq("type", fileType))
                .and(objectMetaAttributeEq("bucketType", bucketType))
                .and(buildNumberStartsWith(buildNumberPrefix));
        return findAll(specification);
    }

    /**
     * A null or empty prefix matches every build number. Otherwise prefix 12 becomes the pattern
     * 12%, which matches build numbers 12 and 123 but not 312.
     */
    default Specification<SoftwarePackageMetaEntity> buildNumberStartsWith(final String buildNumberPrefix) {
        if (StringUtils.isEmpty(buildNumberPrefix)) {
            return (Specification<SoftwarePackageMetaEntity> & Serializable)
                    (root, query, criteriaBuilder) -> criteriaBuilder.conjunction();
        }
        return (Specification<SoftwarePackageMetaEntity> & Serializable)
                (root, query, criteriaBuilder) -> criteriaBuilder.like(root.<String>get("buildNumber"),
                        buildNumberPrefix + "%");
    }

    /**
     * A derived query: bucketType is read from the linked objectMeta, while Name is the package's
     * own name field, unlike findByBucketTypeAndFileName.
     */
    List<SoftwarePackageMetaEntity> findByObjectMetaBucketTypeAndName(String bucketType, String name);

    /**
     * SUM over no rows gives NULL, and COALESCE turns that into 0, so an empty table still maps to
     * a primitive long.
     */
    @Query("SELECT COALESCE(SUM(e.objectMeta.totalSize), 0) FROM SoftwarePackageMetaEntity e")
    long sumTotalSize();

}
