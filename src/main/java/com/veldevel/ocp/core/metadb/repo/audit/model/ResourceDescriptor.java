package com.veldevel.ocp.core.metadb.repo.audit.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * How an audited resource is named in an audit entry.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ResourceDescriptor {

    private Long resourceId;

    private String resourceName;

    /**
     * The resource it belongs to, e.g. the cluster of a tenant; null when none.
     */
    private String parentResource;
}
