/*
 * Stores a chain of AI-assistant records and reads each one back through a repository finder. The
 * chain is a model provider, a model of that provider, a chat session using the model, a question
 * with feedback in that session, a knowledge base and a document in it. Each record after the
 * first takes the entity or id of one saved earlier, so the save order cannot change. All rows are
 * written inside the test transaction and rolled back when the test ends.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import static org.assertj.core.api.Assertions.assertThat;

import com.veldevel.ocp.core.constant.ai.KnowledgeStatus;
import com.veldevel.ocp.core.constant.ai.KnowledgeType;
import com.veldevel.ocp.core.constant.ai.ModelType;
import com.veldevel.ocp.core.constant.ai.QaDislikeReason;
import com.veldevel.ocp.core.constant.ai.QaFeedbackType;
import com.veldevel.ocp.core.constant.ai.SystemModelStatus;
import com.veldevel.ocp.core.metadb.repo.aiassistant.entity.LargeModelEntity;
import com.veldevel.ocp.core.metadb.repo.aiassistant.entity.LargeModelProviderEntity;
import com.veldevel.ocp.core.metadb.repo.aiassistant.repository.LargeModelProviderRepository;
import com.veldevel.ocp.core.metadb.repo.aiassistant.repository.LargeModelRepository;

import jakarta.persistence.EntityManager;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class AiAssistantDataTest {

    @Autowired
    private LargeModelProviderRepository providerRepository;
    @Autowired
    private LargeModelRepository modelRepository;
    @Autowired
    private ChatSessionHistoryRepository sessionRepository;
    @Autowired
    private ChatSessionQaRepository qaRepository;
    @Autowired
    private KnowledgeRepository knowledgeRepository;
    @Autowired
    private KnowledgeDocRepository docRepository;
    @Autowired
    private EntityManager entityManager;

    @Test
    void modelSessionAndKnowledgeAreStoredAndFound() {
        LargeModelProviderEntity provider = new LargeModelProviderEntity();
        provider.setName("ai-provider");
        provider.setRagProviderId(4711L);
        // The return value of save is kept because it carries the generated id, which the session
        // link and the findAllByProvider_id lookup depend on.
        provider = providerRepository.save(provider);
        LargeModelEntity model = new LargeModelEntity();
        model.setName("ai-llm");
        model.setType(ModelType.LLM);
        model.setSystemModel(SystemModelStatus.NON_SYSTEM_MODEL);
        // The model holds the provider entity itself, while the session below and the document
        // further down link to their parents only by id.
        model.setProvider(provider);
        model = modelRepository.save(model);
        ChatSessionEntity session = new ChatSessionEntity();
        session.setUserId(4711L);
        session.setModelId(model.getId());
        session = sessionRepository.save(session);
        ChatSessionQaEntity qa = new ChatSessionQaEntity();
        qa.setSessionId(session.getId());
        qa.setQuestion("why?");
        // Feedback pairs a feedback type with a dislike reason, and the later check compares it
        // with a fresh instance. That check passes only if QaFeedback equality compares contents
        // rather than identity.
        qa.setFeedback(new QaFeedback(QaFeedbackType.DISLIKE, QaDislikeReason.INCORRECT));
        qaRepository.save(qa);
        KnowledgeEntity knowledge = new KnowledgeEntity();
        knowledge.setName("ai-kb");
        knowledge.setType(KnowledgeType.CUSTOM);
        knowledge.setStatus(KnowledgeStatus.UPLOADING);
        knowledge = knowledgeRepository.save(knowledge);
        KnowledgeDocEntity doc = new KnowledgeDocEntity();
        doc.setKnowledgeId(knowledge.getId());
        doc.setPath("/kb/ai-doc.md");
        docRepository.save(doc);
        // Flush writes the pending inserts, and clear detaches every entity. Without clear, the
        // finders below could hand back the objects still held in memory instead of rows read from
        // the database.
        entityManager.flush();
        entityManager.clear();

        // findByRagProviderId gives an Optional, which is mapped to the name; the check fails if
        // no provider has id 4711.
        assertThat(providerRepository.findByRagProviderId(4711L)).map(LargeModelProviderEntity::getName)
                .contains("ai-provider");
        assertThat(modelRepository.findAllByProvider_id(provider.getId())).extracting(LargeModelEntity::getName)
                .containsExactly("ai-llm");
        assertThat(qaRepository.findAllBySessionIdEquals(session.getId())).singleElement()
                .extracting(ChatSessionQaEntity::getFeedback)
                .isEqualTo(new QaFeedback(QaFeedbackType.DISLIKE, QaDislikeReason.INCORRECT));
        // The check uses contains rather than containsExactly, because other CUSTOM knowledge rows
        // in UPLOADING status may already exist in the database.
        assertThat(knowledgeRepository.findAllByTypeEqualsAndStatusIn(KnowledgeType.CUSTOM,
                List.of(KnowledgeStatus.UPLOADING))).extracting(KnowledgeEntity::getName).contains("ai-kb");
        // This finder returns only the path strings of the documents in that knowledge base, not
        // the document entities.
        assertThat(docRepository.listAllPathByKnowledgeId(knowledge.getId())).containsExactly("/kb/ai-doc.md");
    }
}
