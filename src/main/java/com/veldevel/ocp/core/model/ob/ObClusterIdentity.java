/*
 * Identifies an OB cluster by its database primary key, its name and the cluster ID used inside
 * OB. It can be built from an ObClusterEntity, or from a name and OB cluster ID alone.
 */
package com.veldevel.ocp.core.model.ob;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.validation.annotation.Validated;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "OB cluster identify")
@Validated
public class ObClusterIdentity {

    @Schema(description = "集群主键ID")
    private Long id;

    @JsonProperty("name")
    @Schema(description = "集群名", example = "cluster1")
    private String name;

    @JsonProperty("obClusterId")
    @Schema(description = "OB内部的集群ID", example = "1")
    private Long obClusterId;

    /**
     * Leaves id null, for identities that only have a name and an OB cluster ID.
     */
    public ObClusterIdentity(String name, Long obClusterId) {
        this.name = name;
        this.obClusterId = obClusterId;
    }

    /**
     * Passes id, name and obClusterId in field declaration order to the Lombok all-args
     * constructor, so reordering the fields would swap values. A null cluster throws
     * NullPointerException.
     */
    public static ObClusterIdentity fromEntity(ObClusterEntity cluster) {
        return new ObClusterIdentity(cluster.getId(), cluster.getName(), cluster.getObClusterId());
    }
}
