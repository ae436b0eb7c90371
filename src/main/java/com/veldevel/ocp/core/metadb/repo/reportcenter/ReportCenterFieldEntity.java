/*
 * JPA entity for one row of report_center_field, which describes a field offered for a report type
 * and level. Lombok generates accessors, equals/hashCode, both constructors and a builder. The
 * database assigns the id.
 */
package com.veldevel.ocp.core.metadb.repo.reportcenter;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Entity
@Table(name = "report_center_field")
public class ReportCenterFieldEntity {

    /**
     * Left null when building a new instance; the identity column fills it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    /**
     * Stored as the constant's name text, so renaming a ReportType constant stops existing rows
     * from matching.
     */
    @Column(name = "report_type")
    @Enumerated(EnumType.STRING)
    private ReportType reportType;

    @Column(name = "report_level")
    private Integer reportLevel;

    @Column(name = "key")
    private String key;

    @Column(name = "name")
    private String name;

    @Deprecated
    @Column(name = "name_en")
    private String nameEn;

    @Deprecated
    @Column(name = "name_tw")
    private String nameTw;

    @Column(name = "name_i18n_key")
    private String nameI18nKey;
}
