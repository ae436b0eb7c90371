/*
 * JPA entity for a sharding_slice row, tying a consumer id within a module to a type and its
 * slices held as one string. createTime is left out of inserts but, unlike the consumer entity's,
 * may be updated. Equality follows the database id, with Hibernate proxies unwrapped.
 */
package com.veldevel.ocp.core.metadb.repo.sharding;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.Hibernate;

@Getter
@Setter
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "sharding_slice")
public class ShardingSliceEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @Column(name = "module")
    private String module;

    @Column(name = "consumer_id")
    private Long consumerId;

    @Column(name = "type")
    private String type;

    @Column(name = "slices")
    private String slices;

    /**
     * Not part of INSERT statements, so its value comes from the database or stays null until set
     * and updated.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME", insertable = false)
    private OffsetDateTime createTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Unwraps Hibernate proxies so a proxy compares by the real entity class.
        if (o == null || Hibernate.getClass(this) != Hibernate.getClass(o)) {
            return false;
        }
        ShardingSliceEntity that = (ShardingSliceEntity) o;
        // A null id means unsaved, and such an entity equals only itself.
        return id != null && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Fixed per class so the hash does not change when the id is assigned on persist.
        return getClass().hashCode();
    }

}
