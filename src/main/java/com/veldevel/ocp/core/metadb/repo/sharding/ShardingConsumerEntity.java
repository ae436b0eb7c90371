/*
 * JPA entity for a sharding_consumer row, which names a consumer within a module and holds its
 * state, enabled flag and timestamps. Both timestamps are left out of INSERT statements, so their
 * values come from the database or stay null. createTime is never written at all. Equality rests
 * on the database id, with Hibernate proxies unwrapped.
 */
package com.veldevel.ocp.core.metadb.repo.sharding;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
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
import lombok.ToString;

import org.hibernate.Hibernate;

@Getter
@Setter
@Entity
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Table(name = "sharding_consumer")
public class ShardingConsumerEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    private String module;

    private String name;

    /**
     * Stored as the constant name, not its ordinal, so reordering ConsumerState keeps rows valid.
     */
    @Enumerated(EnumType.STRING)
    private ConsumerState state;

    private Boolean enabled;

    /**
     * Not inserted but updatable, so the heartbeat can be written by later updates.
     */
    @Column(name = "heartbeat_time", columnDefinition = "DATETIME", insertable = false)
    private OffsetDateTime heartbeatTime;

    @Column(name = "create_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Hibernate.getClass unwraps lazy proxies, so a proxy and its loaded entity compare by
        // their real class.
        if (o == null || Hibernate.getClass(this) != Hibernate.getClass(o)) {
            return false;
        }
        ShardingConsumerEntity that = (ShardingConsumerEntity) o;
        // An unsaved entity with a null id equals only itself.
        return id != null && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Constant per class so the hash stays the same when persisting assigns the id; all
        // instances share one bucket.
        return getClass().hashCode();
    }

}
