/*
 * JPA entity for the maz_azone_idc_relation table. Each row links one azone to one IDC through two
 * required foreign keys, and both linked entities load eagerly whenever a relation row is read.
 */
package com.veldevel.ocp.core.metadb.repo.maz.model;

import com.veldevel.ocp.core.metadb.repo.compute.host.entity.IdcEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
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
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Lombok's generated equals and hashCode use every field, including the nested azone and IDC
 * entities. Two relation objects are equal only if those linked objects are equal too.
 */
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Entity(name = "OcpAzoneIdcRelation")
@Table(name = "maz_azone_idc_relation")
public class OcpAzoneIdcRelationEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    public Long id;

    /**
     * The database fills both timestamp columns. JPA neither inserts nor updates them, so values
     * set on the object are never written.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    public OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    public OffsetDateTime updateTime;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "azone_id", nullable = false)
    public OcpAzoneEntity azone;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "idc_id", nullable = false)
    public IdcEntity idc;

    @Override
    public String toString() {
        // Prints the linked entities through their own toString, so the output depends on how
        // those classes render.
        return "AzoneIdcRelationEntity{" + "id=" + id + ", azone=" + azone + ", idc=" + idc + '}';
    }
}
