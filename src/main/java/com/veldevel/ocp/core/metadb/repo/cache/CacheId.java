/*
 * Composite key made of a namespace plus an identifier, embeddable in an entity and serializable
 * as JPA requires of composite ids. Lombok's @Data builds equals and hashCode over both fields.
 */
package com.veldevel.ocp.core.metadb.repo.cache;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Embeddable
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CacheId implements Serializable {

    private static final long serialVersionUID = 1630823430870145878L;

    @Column(name = "namespace", nullable = false)
    private String namespace;
    @Column(name = "identifier", nullable = false)
    private String identifier;
}
