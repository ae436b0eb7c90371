/*
 * Maps a row of spring_jdbc_session_attributes by its composite key alone, session primary id plus
 * attribute name; no other column is mapped.
 */
package com.veldevel.ocp.core.metadb.repo.iam.jdbcsession;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity
@Table(name = "spring_jdbc_session_attributes")
public class SpringJdbcSessionAttributeEntity {
    @EmbeddedId
    private SpringJdbcSessionAttributeKey id;
}
