/*
 * Maps three columns of task_definition: the id and the expiry timeout and strategy.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "task_definition")
public class TaskDefinitionOverview {

    /**
     * Identity column: the database sets it on insert, so it is null before saving.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * Boxed Long, so a NULL column reads as null rather than 0.
     */
    @Column(name = "expire_timeout")
    private Long expireTimeout;

    @Column(name = "expire_strategy")
    private String expireStrategy;

    /**
     * Quotes expireStrategy but not the numbers, so a null strategy prints as 'null' inside
     * quotes.
     */
    @Override
    public String toString() {
        return "TaskDefinitionOverview{" +
            "id=" + id +
            ", expireTimeout=" + expireTimeout +
            ", expireStrategy='" + expireStrategy + '\'' +
            '}';
    }
}
