/*
 * Spring Data JPA repository for ChatSessionEntity rows in ai_chat_session_history, adding a
 * lookup of recent sessions and a bulk reassignment of model ids.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ChatSessionHistoryRepository
        extends JpaRepository<ChatSessionEntity, Long>, JpaSpecificationExecutor<ChatSessionEntity> {

    /**
     * Native SQL lets the limit be a parameter. Rows come newest last_question_time first, at most
     * limit of them.
     */
    @Query(value = "select * from ai_chat_session_history where user_id = :userId order by last_question_time desc limit :limit",
            nativeQuery = true)
    List<ChatSessionEntity> getRecentSessionsByUserId(@Param("userId") Long userId, @Param("limit") Integer limit);

    /**
     * This bulk JPQL update bypasses the persistence context, so entities already loaded keep the
     * old modelId. The caller must run it inside a transaction.
     */
    @Modifying
    @Query("UPDATE ChatSessionEntity s SET s.modelId=:newModelId WHERE s.modelId = :oldModelId")
    void updateModelIdByModelId(@Param("oldModelId") Long oldModelId, @Param("newModelId") Long newModelId);

}
