/*
 * Spring Data repository for config_properties rows, looked up by one key, by a collection of
 * keys, or by a LIKE pattern in pages. findForAzone uses its pattern as it is, so the caller adds
 * any wildcards; for example, "a.%" matches every key that starts with "a.".
 */
package com.veldevel.ocp.core.metadb.repo.property;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface PropertyRepository extends JpaRepository<PropertyEntity, Long> {

    /**
     * Returns an empty Optional when no row has the key; since the key is unique, there is never
     * more than one match.
     */
    Optional<PropertyEntity> findByKey(String key);

    List<PropertyEntity> findAllByKeyIn(Collection<String> keys);

    /**
     * keyLike is a LIKE pattern used as given.
     */
    @Query("SELECT e FROM PropertyEntity e WHERE e.key LIKE ?1")
    Page<PropertyEntity> findForAzone(String keyLike, Pageable pageable);
}
