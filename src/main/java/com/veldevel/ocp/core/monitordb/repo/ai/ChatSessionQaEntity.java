/*
 * JPA entity for one question and answer within a chat session, linked to ChatSessionEntity.id
 * through the plain sessionId column. Its fields are made private by FieldDefaults.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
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
 * One question and its answer in a chat session.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@Entity
@Table(name = "ai_chat_session_qa")
public class ChatSessionQaEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    Long id;

    @Column(name = "session_id", nullable = false)
    Long sessionId;

    /**
     * The question is TEXT and the answer LONGTEXT, so answers can hold far more text than
     * questions.
     */
    @Column(name = "question", columnDefinition = "TEXT")
    String question;

    @Column(name = "answer", columnDefinition = "LONGTEXT")
    String answer;

    /**
     * QaFeedbackConverter maps the QaFeedback value to the column and back.
     */
    @Column(name = "feedback")
    @Convert(converter = QaFeedbackConverter.class)
    QaFeedback feedback;

    @Column(name = "question_time")
    OffsetDateTime questionTime;
}
