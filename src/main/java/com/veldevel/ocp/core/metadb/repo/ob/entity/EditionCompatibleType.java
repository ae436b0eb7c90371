/*
 * Classifies items by the product edition they suit and answers whether a given edition accepts
 * them. Every answer derives from incompatibles, which excludes only the other edition's type, so
 * ALL stays compatible with every edition.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.google.common.collect.Sets;
import com.veldevel.ocp.core.constant.ob.cluster.ObEdition;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public enum EditionCompatibleType {
    ALL,
    COMMERCIAL,
    COMMUNITY;

    private static final Set<EditionCompatibleType> ALL_SET = new HashSet<>(
            Arrays.asList(ALL, COMMERCIAL, COMMUNITY));

    public boolean compatibleWith(ObEdition edition) {
        return !incompatibleWith(edition);
    }

    public boolean incompatibleWith(ObEdition edition) {
        return incompatibles(edition).contains(this);
    }

    public static Set<EditionCompatibleType> compatibles(ObEdition edition) {
        // Guava's Sets.difference returns an unmodifiable live view over ALL_SET rather than a
        // copy.
        return Sets.difference(ALL_SET, incompatibles(edition));
    }

    public static Set<EditionCompatibleType> incompatibles(ObEdition edition) {
        if (edition == ObEdition.COMMERCIAL) {
            return Collections.singleton(COMMUNITY);
        } else if (edition == ObEdition.COMMUNITY) {
            return Collections.singleton(COMMERCIAL);
        } else {
            // Any other edition, including null, excludes nothing.
            return Collections.emptySet();
        }
    }
}
