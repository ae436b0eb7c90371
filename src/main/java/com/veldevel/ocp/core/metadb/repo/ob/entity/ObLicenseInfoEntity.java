/*
 * Maps one row of the ob_license_info table to a JPA entity holding a cluster's license: holder,
 * identifiers, type, validity times, node count and options. Lombok generates the accessors,
 * builder and constructors, while equals and hashCode are written by hand so that two records with
 * the same license content match regardless of their database row.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.cluster.ObLicenseOption;
import com.veldevel.ocp.core.util.jpa.ObLicenseOptionConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "ob_license_info")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObLicenseInfoEntity {

    /**
     * The database's identity column assigns the id on insert, so the field is left out of inserts
     * and is null until the entity is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "cluster_id", nullable = false)
    private Long clusterId;

    @Column(name = "end_user")
    private String endUser;

    @Column(name = "license_id")
    private String licenseId;

    @Column(name = "license_code")
    private String licenseCode;

    @Column(name = "license_type")
    private String licenseType;

    @Column(name = "product_type")
    private String productType;

    @Column(name = "issuance_date")
    private OffsetDateTime issuanceDate;

    @Column(name = "activation_time")
    private OffsetDateTime activationTime;

    @Column(name = "expired_time")
    private OffsetDateTime expiredTime;

    /**
     * The converter translates between the list and a single column value.
     */
    @Column(name = "options")
    @Convert(converter = ObLicenseOptionConverter.class)
    private List<ObLicenseOption> options;

    @Column(name = "node_num")
    private Integer nodeNum;

    /**
     * Never written from this entity, so the database supplies this value.
     */
    @Column(name = "import_time", insertable = false, updatable = false)
    private OffsetDateTime importTime;

    // Compares license content only; id, cluster id and import time are ignored.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass means a subclass instance never equals this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ObLicenseInfoEntity that = (ObLicenseInfoEntity) o;
        return Objects.equals(endUser, that.endUser) &&
                Objects.equals(licenseId, that.licenseId) &&
                Objects.equals(licenseCode, that.licenseCode) &&
                Objects.equals(licenseType, that.licenseType) &&
                Objects.equals(productType, that.productType) &&
                Objects.equals(issuanceDate, that.issuanceDate) &&
                Objects.equals(activationTime, that.activationTime) &&
                Objects.equals(expiredTime, that.expiredTime) &&
                Objects.equals(nodeNum, that.nodeNum) &&
                Objects.equals(options, that.options);
    }

    /**
     * Hashes the same ten fields equals compares, so equal entities get equal hash codes; change
     * both methods together or hash-based collections break.
     */
    @Override
    public int hashCode() {
        return Objects.hash(endUser, licenseId, licenseCode, licenseType, productType, issuanceDate, activationTime,
                expiredTime, nodeNum, options);
    }
}
