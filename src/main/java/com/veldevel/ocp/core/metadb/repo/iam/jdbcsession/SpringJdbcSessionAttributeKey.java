/*
 * Composite key for session attribute rows, pairing a session primary id with an attribute name;
 * it implements Serializable, as JPA requires of embedded ids.
 */
package com.veldevel.ocp.core.metadb.repo.iam.jdbcsession;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Embeddable
public class SpringJdbcSessionAttributeKey implements Serializable {
    private static final long serialVersionUID = -3861807224125501802L;

    @Column(name = "SESSION_PRIMARY_ID")
    private String sessionPrimaryId;

    @Column(name = "ATTRIBUTE_NAME")
    private String attributeName;
}
