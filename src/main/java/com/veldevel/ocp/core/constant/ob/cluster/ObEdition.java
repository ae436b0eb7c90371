/*
 * Edition of the database, commercial or community.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

public enum ObEdition {
    COMMERCIAL,
    COMMUNITY
}
