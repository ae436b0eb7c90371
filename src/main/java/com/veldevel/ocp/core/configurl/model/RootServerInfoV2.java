package com.veldevel.ocp.core.configurl.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Adds ObCluster, ObClusterId, type, timestamp and region to the parent layout; equality and
 * toString include the parent fields.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class RootServerInfoV2 extends RootServerInfo {
    @Schema(description = "集群名称，含义同 ObRegion，更规范的命名")
    @JsonProperty("ObCluster")
    private String obCluster;

    @Schema(description = "集群ID，含义同 ObRegionId，更规范的命名")
    @JsonProperty("ObClusterId")
    private Long obClusterId;

    @JsonProperty("Type")
    private ObClusterType type;

    @JsonProperty("timestamp")
    private Long timestamp;

    @JsonProperty("region")
    private Map<String, Set<String>> region;

    /**
     * Same null check as the parent parser, but with a different error code.
     */
    public static RootServerInfoV2 fromRootserverJson(String rootserverJson) {
        RootServerInfoV2 rootServerInfo = JsonUtils.fromJson(rootserverJson, RootServerInfoV2.class);
        if (rootServerInfo == null) {
            throw new UnexpectedException(ErrorCodes.CONFIGURL_ROOT_SERVER_FORMAT_ERROR, rootserverJson);
        }
        return rootServerInfo;
    }

    /**
     * compare with other root server info
     *
     * @param other the other root server info
     * @return a negative number if the current one comes first, otherwise a positive number; primary clusters come
     *         before the others, among primary ones the newer timestamp comes first, among the rest the older one
     */
    public int compare(RootServerInfoV2 other) {
        int result;
        // A null type counts as non-primary.
        if (this.type == ObClusterType.PRIMARY) {
            if (other.getType() == ObClusterType.PRIMARY) {
                // The arguments are swapped so the later primary sorts first: this 100 against
                // other 200 gives a positive result. Both timestamps must be non-null because they
                // are unboxed.
                result = Long.compare(other.getTimestamp(), this.timestamp);
            } else {
                result = -1;
            }
        } else {
            if (other.getType() == ObClusterType.PRIMARY) {
                result = 1;
            } else {
                // Among non-primary ones the earlier timestamp sorts first: 100 against 200 gives
                // a negative result.
                result = Long.compare(this.timestamp, other.getTimestamp());
            }
        }
        return result;
    }
}
