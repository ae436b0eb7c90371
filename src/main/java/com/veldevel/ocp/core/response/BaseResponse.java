/*
 * Declares the envelope fields shared by API responses: success flag, server timestamp, processing
 * duration, HTTP status code and trace id. Jackson writes these under fixed JSON names. All of
 * them start as null and are filled through the Lombok setters.
 */
package com.veldevel.ocp.core.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.media.Schema.AccessMode;

import java.time.OffsetDateTime;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Defined basic API result that is passed to clients during each rest calls")
@Getter
@Setter
abstract class BaseResponse {
    @Schema(description = "是否成功 true 成功 / false 失败")
    @JsonProperty("successful")
    private Boolean successful = null;
    @Schema(description = "请求处理时间戳 （服务器时间）", accessMode = AccessMode.READ_ONLY)
    @JsonProperty("timestamp")
    private OffsetDateTime timestamp = null;
    @Schema(description = "请求处理耗时 （毫秒）", accessMode = AccessMode.READ_ONLY)
    @JsonProperty("duration")
    private Long duration = null;
    @Schema(description = "符合 HTTP status 规范的 Code", accessMode = AccessMode.READ_ONLY)
    @JsonProperty("status")
    private Integer status = null;
    @Schema(description = "请求的 traceId，服务端日志会包含 traceId，用于排查问题", accessMode = AccessMode.READ_ONLY)
    @JsonProperty("traceId")
    private String traceId = null;
    /**
     * This field is hidden only from the OpenAPI schema. It has a getter and no ignore annotation,
     * so with default Jackson settings it is still serialized as server.
     */
    @Schema(hidden = true, accessMode = AccessMode.READ_ONLY)
    private String server;
}
