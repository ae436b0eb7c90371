/*
 * Pairs a document id with the list of chunk entities stored for it; Lombok generates accessors
 * and an all-fields constructor.
 */
package com.veldevel.ocp.core.model.ai;

import com.veldevel.ocp.core.monitordb.repo.ai.KnowledgeDocChunkEntity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ChunkSet {
    private Long docId;
    private List<KnowledgeDocChunkEntity> chunks;
}
