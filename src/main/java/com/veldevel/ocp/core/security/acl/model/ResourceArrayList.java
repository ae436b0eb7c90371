/*
 * A Long list that can also stand for every resource: with the all-resource flag set, membership
 * checks succeed for any id, even while the list itself is empty.
 */
package com.veldevel.ocp.core.security.acl.model;

import java.util.ArrayList;
import java.util.Collection;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;

public class ResourceArrayList extends ArrayList<Long> {

    /**
     * Shared empty instance flagged as covering every resource.
     */
    public static ResourceArrayList ALL_RESOURCE = new ResourceArrayList(true);
    @Getter
    private boolean allResource = false;

    public ResourceArrayList() {
        super();
    }

    public ResourceArrayList(boolean allResource) {
        this.allResource = allResource;
    }

    public ResourceArrayList(@NotNull Collection<? extends Long> c) {
        super(c);
    }

    public boolean containsResource(Long resourceId) {
        if (allResource) {
            return true;
        } else {
            return super.contains(resourceId);
        }
    }

    @Override
    public boolean contains(Object o) {
        // Only Long arguments are checked, so an Integer 5 is reported absent even if 5L is
        // stored.
        if (o instanceof Long) {
            return containsResource((Long) o);
        } else {
            return false;
        }
    }
}
