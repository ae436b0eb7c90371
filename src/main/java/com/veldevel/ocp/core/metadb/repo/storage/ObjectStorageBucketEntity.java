/*
 * JPA entity for a storage bucket row, which can be built through Lombok's builder. The table's
 * unique constraint on type and name makes a second bucket with the same type and name fail at
 * insert. Stored objects point at a bucket through ObjectStorageMetaEntity.bucket.
 */
package com.veldevel.ocp.core.metadb.repo.storage;

import com.veldevel.ocp.core.util.jpa.JsonMapConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.UniqueConstraint;

import java.time.OffsetDateTime;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A bucket of stored objects, one per type and name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "storage_object_bucket", uniqueConstraints = @UniqueConstraint(columnNames = {"type", "name"}))
public class ObjectStorageBucketEntity {

    // insertable = false leaves id out of the INSERT, so the database's identity column assigns
    // it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    // Neither timestamp is written by JPA; both come from the database and are only read back.
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "type", nullable = false)
    @Enumerated(EnumType.STRING)
    private BucketType type;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "creator_id")
    private Long creatorId;

    // Kept as one TEXT column; JsonMapConverter turns the map into JSON text and back.
    @Column(name = "bucket_config", columnDefinition = "TEXT")
    @Convert(converter = JsonMapConverter.class)
    private Map<String, String> bucketConfig;
}
