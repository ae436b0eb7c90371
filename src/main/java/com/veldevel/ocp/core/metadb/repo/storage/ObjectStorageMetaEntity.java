/*
 * JPA entity holding one stored object's name, location, size, upload status and SHA-1 and SHA-256
 * digests. The location is recorded twice: as plain bucket type and bucket name strings, and as a
 * many-to-one link to ObjectStorageBucketEntity. These are separate columns, and nothing in this
 * class keeps them equal.
 */
package com.veldevel.ocp.core.metadb.repo.storage;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Metadata of one stored object (file): where it is, its size, upload state and checksums.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "storage_object_meta")
public class ObjectStorageMetaEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * Set by the database and never written by JPA, like update_time.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "name", nullable = false)
    private String name;

    /**
     * Bucket type by its value, e.g. local.
     */
    @Column(name = "bucket_type")
    private String bucketType;

    @Column(name = "bucket_name")
    private String bucketName;

    /**
     * Left out of toString, equals and hashCode, so printing or comparing a meta row does not pull
     * in the bucket's fields. EAGER fetch loads the bucket together with every meta row.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "bucket_id")
    private ObjectStorageBucketEntity bucket;

    @Column(name = "total_size")
    private Long totalSize;

    /**
     * Stored by constant name, so renaming an ObjectUploadStatus constant leaves existing rows
     * unreadable.
     */
    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private ObjectUploadStatus status;

    @Column(name = "sha1")
    private String sha1;

    @Column(name = "sha256")
    private String sha256;
}
