/*
 * Maps one row of compute_software_package_meta, a software package record tied to a stored object
 * through the object_id column. That column is written only through objectId, while the eagerly
 * loaded objectMeta association reads the same column and is never written by JPA. To relink a
 * package, set objectId; isValid then checks the loaded object record.
 */
package com.veldevel.ocp.core.metadb.repo.compute.softwarepackage;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.constant.compute.LseMark;
import com.veldevel.ocp.core.constant.file.FileType;
import com.veldevel.ocp.core.metadb.repo.storage.ObjectStorageMetaEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Entity
@Table(name = "compute_software_package_meta")
public class SoftwarePackageMetaEntity {

    /**
     * The key comes from the database identity column and is left out of INSERT statements, so a
     * freshly built entity carries a null id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "object_id", nullable = false)
    private Long objectId;

    @Column(name = "type", nullable = false)
    @Enumerated(EnumType.STRING)
    private FileType type;

    @Column(name = "name")
    private String name;

    @Column(name = "version")
    private String version;

    @Column(name = "build_number")
    private String buildNumber;

    @Column(name = "lse_mark", nullable = false)
    @Enumerated(EnumType.STRING)
    private LseMark lseMark;

    @Column(name = "operating_system")
    private String operatingSystem;

    @Column(name = "architecture")
    private String architecture;

    /**
     * JPA never writes this column, so its value comes only from the row as read from the
     * database.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    /**
     * Shares object_id with objectId but is read-only, and changing objectId does not change this
     * field in memory.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "object_id", insertable = false, updatable = false)
    private ObjectStorageMetaEntity objectMeta;

    /**
     * False when objectMeta is null or the linked object's name is empty, true only when both are
     * present.
     */
    public boolean isValid() {
        return getObjectMeta() != null && StringUtils.isNotEmpty(getObjectMeta().getName());
    }

}
