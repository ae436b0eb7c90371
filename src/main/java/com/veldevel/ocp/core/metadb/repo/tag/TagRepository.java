/*
 * Repository for key-value tags, looked up by exact key and value, by key, by ids, or by a keyword
 * found inside either the key or the value.
 */
package com.veldevel.ocp.core.metadb.repo.tag;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface TagRepository extends JpaSpecificationExecutor<TagEntity>, JpaRepository<TagEntity, Long> {

    Optional<TagEntity> findByKeyAndValue(String key, String value);

    @Override
    List<TagEntity> findAllById(Iterable<Long> ids);

    List<TagEntity> findAllByKey(String key);

    /**
     * Returns only ids, deduplicated by DISTINCT and by the Set, for tags whose key or value
     * contains the keyword.
     */
    @Query("SELECT DISTINCT t.id FROM TagEntity t  WHERE t.key LIKE %:keyword% OR t.value LIKE %:keyword% ")
    Set<Long> findIdByKeyword(@Param("keyword") String keyword);
}
