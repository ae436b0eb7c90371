/*
 * Maps a stored expression template string to the collect item feature it serves, in
 * monitor_metric_expr_template.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Entity
@Table(name = "monitor_metric_expr_template")
public class MonitorMetricExprTemplateEntity implements Serializable {
    /**
     * No generation strategy is declared, so the id must be set before the entity is saved.
     */
    @Id
    @Column(name = "id")
    @Setter
    @Getter
    private Long id;

    @Column(name = "template")
    @Setter
    @Getter
    private String template;

    @Column(name = "feature")
    @Enumerated(EnumType.STRING)
    @Setter
    @Getter
    private CollectItemFeature feature;

}
