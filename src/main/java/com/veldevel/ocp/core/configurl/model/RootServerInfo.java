/*
 * Maps a root server JSON document, whose keys follow the JsonProperty names, onto a cluster name,
 * a cluster id and two root server lists. fromRootserverJson parses a raw string and throws with
 * an error code instead of returning null. getRootServerIpList then reduces the read-write list to
 * bare host addresses.
 */
package com.veldevel.ocp.core.configurl.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.common.util.IPUtils;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.model.ob.RootServer;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.util.CollectionUtils;

@NoArgsConstructor
@Data
@EqualsAndHashCode
@ToString
public class RootServerInfo {

    @JsonProperty("ObRegion")
    @Schema(description = "集群名称")
    private String obRegion;

    @JsonProperty("ObRegionId")
    @Schema(description = "集群ID")
    private Long obRegionId;

    @JsonProperty("RsList")
    @Schema(description = "rootserver 列表")
    private List<RootServer> rsList;

    @JsonProperty("ReadonlyRsList")
    @Schema(description = "只读 rootserver 列表")
    private List<RootServer> readonlyRsList;

    public static RootServerInfo fromRootserverJson(String rootserverJson) {
        RootServerInfo rootServerInfo = JsonUtils.fromJson(rootserverJson, RootServerInfo.class);
        if (rootServerInfo == null) {
            throw new UnexpectedException(ErrorCodes.OB_CLUSTER_ROOTSERVER_JSON_INVALID, rootserverJson);
        }
        return rootServerInfo;
    }

    /**
     * JsonIgnore keeps this derived list out of serialized JSON, even though it looks like a
     * getter.
     */
    @JsonIgnore
    public List<String> getRootServerIpList() {
        // A null or empty rsList gives an empty list rather than null.
        if (CollectionUtils.isEmpty(rsList)) {
            return Collections.emptyList();
        }
        // Only the first element of each split address is kept, and readonlyRsList is not
        // consulted here.
        return rsList.stream().map(rootServer -> IPUtils.splitAddress(rootServer.getAddress())[0])
                .collect(Collectors.toList());
    }
}
