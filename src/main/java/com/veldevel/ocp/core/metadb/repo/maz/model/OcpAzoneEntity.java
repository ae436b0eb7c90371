/*
 * Maps a row of maz_azone, under the JPQL entity name OcpAzone, with a name, a description and the
 * list of IDC relations. The id comes from the identity column. JPA only reads the two timestamps.
 * Lombok supplies accessors, a builder and both constructors.
 */
package com.veldevel.ocp.core.metadb.repo.maz.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * An availability zone: a group of IDCs. The relations point back here, so they are left out of
 * equals, hashCode and toString.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity(name = "OcpAzone")
@Table(name = "maz_azone")
public class OcpAzoneEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @Column(name = "create_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "description")
    private String description;

    /**
     * mappedBy makes the relation entity's azone field the owner, so adding to this list alone
     * writes no rows. The list loads on first access and is null on instances made with the
     * builder.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "azone", fetch = FetchType.LAZY)
    private List<OcpAzoneIdcRelationEntity> idcRelations;
}
