/*
 * Holds the two action values TAG and UNTAG.
 */
package com.veldevel.ocp.core.metadb.repo.tag;

public enum TagResourceAction {
    TAG,
    UNTAG;
}
