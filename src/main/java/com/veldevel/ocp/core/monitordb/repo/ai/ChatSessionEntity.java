/*
 * JPA entity for one assistant chat session of a user. FieldDefaults makes the fields, which are
 * declared without modifiers, private, and Lombok's Data adds accessors, equals and toString.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * One chat session of a user with the assistant.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@Entity
@Table(name = "ai_chat_session_history")
public class ChatSessionEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    Long id;

    @Column(name = "user_id", nullable = false)
    Long userId;

    @Column(name = "model_id")
    Long modelId;

    @Column(name = "title")
    String title;

    /**
     * Nullable, and kept on the session row apart from the question times in ChatSessionQaEntity.
     */
    @Column(name = "last_question_time")
    OffsetDateTime lastQuestionTime;
}
