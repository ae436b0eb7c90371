/*
 * Wraps one result in the response envelope. Both constructors mark it successful, record the HTTP
 * status code and stamp the current time, then keep the value under the JSON field data.
 */
package com.veldevel.ocp.core.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;

import lombok.Getter;
import lombok.Setter;

import org.springframework.http.HttpStatus;

/**
 * Successful envelope around one value; successful, status and timestamp are set on creation.
 */
@Schema(name = "SuccessResponse", description = "success response with data")
@Getter
@Setter
public class SuccessResponse<T> extends BaseResponse {

    @Schema(description = "返回数据")
    @JsonProperty("data")
    private T data;

    public SuccessResponse(T data) {
        // Defaults to 200 OK.
        this(HttpStatus.OK, data);
    }

    public SuccessResponse(HttpStatus status, T data) {
        setSuccessful(true);
        setStatus(status.value());
        setTimestamp(OffsetDateTime.now());
        this.data = data;
    }
}
