/*
 * JPA entity for a row of monitor_collect_item_detail_ob. Each row holds a named collection item:
 * the SQL used to collect it, the minimum and maximum database versions it applies to as plain
 * strings, and a collection of condition strings. The conditions are packed into a single column
 * by StringCollectionConverter.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import com.veldevel.ocp.core.util.jpa.StringCollectionConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Collection;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Entity
@Getter
@Setter
@Table(name = "monitor_collect_item_detail_ob")
public class MonitorCollectItemDetailEntity implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "name")
    private String name;

    @Column(name = "min_ob_version")
    private String minObVersion;

    @Column(name = "max_ob_version")
    private String maxObVersion;

    @Column(name = "collect_sql")
    private String collectSql;

    /**
     * Persisted as one column through StringCollectionConverter rather than as a separate table.
     */
    @Column(name = "conditions")
    @Convert(converter = StringCollectionConverter.class)
    private Collection<String> conditions;

}
