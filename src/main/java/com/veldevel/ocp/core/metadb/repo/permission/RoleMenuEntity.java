/*
 * Maps a row of iam_role_menu that pairs a role id with a menu key. Only @Data is present, so rows
 * are built with the implicit no-argument constructor and setters.
 */
package com.veldevel.ocp.core.metadb.repo.permission;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * One menu shown to a role.
 */
@Data
@Entity
@Table(name = "iam_role_menu")
public class RoleMenuEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "role_id", nullable = false)
    private Long roleId;

    @Column(name = "menu_key", nullable = false)
    private String menuKey;
}
