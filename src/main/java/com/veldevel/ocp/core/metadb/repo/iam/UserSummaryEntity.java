/*
 * Loading this maps only the id and username columns, so no roles or password are read. Lombok
 * supplies getters, setters and toString.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Id and name of an iam_user row.
 */
@Getter
@Setter
@ToString
@Entity
@Table(name = "iam_user")
public class UserSummaryEntity {

    @Id
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "username", nullable = false)
    private String username;
}
