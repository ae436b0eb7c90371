/*
 * Success response without a payload, built with status OK and null data.
 */
package com.veldevel.ocp.core.response;

import io.swagger.v3.oas.annotations.media.Schema;

import org.springframework.http.HttpStatus;

@Schema(name = "NoDataResponse", description = "success response without data")
public class NoDataResponse extends SuccessResponse<String> {

    NoDataResponse() {
        super(HttpStatus.OK, null);
    }

}
