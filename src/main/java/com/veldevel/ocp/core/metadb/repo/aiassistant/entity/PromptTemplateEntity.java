/*
 * Maps ai_prompt_template; because type is unique, there is at most one row per type.
 */
package com.veldevel.ocp.core.metadb.repo.aiassistant.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * The prompt text used for one type of question.
 */
@Data
@Entity
@Table(name = "ai_prompt_template")
public class PromptTemplateEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * Unique in generated DDL, so the database refuses a second row with the same type.
     */
    @Column(name = "type", nullable = false, unique = true)
    private String type;

    /**
     * Declared as TEXT, so the template isn't bound by a VARCHAR length.
     */
    @Column(name = "template", columnDefinition = "TEXT")
    private String template;
}
