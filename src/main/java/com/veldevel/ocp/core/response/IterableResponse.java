/*
 * Wraps any Iterable as a success response whose data object holds the elements, copied into a
 * list under contents.
 */
package com.veldevel.ocp.core.response;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.IterableUtils;

public class IterableResponse<T> extends SuccessResponse<IterableResponse.IterableData<T>> {

    /**
     * The constructor is package-private, so other packages obtain instances through
     * ResponseBuilder.iterable.
     */
    IterableResponse(Iterable<T> iterable) {
        super(new IterableData<>(iterable));
    }


    @Schema(name = "IterableData", description = "iterable data, list of object")
    public static class IterableData<T> {

        @Schema(name = "contents", description = "列表数据内容")
        @Getter
        @Setter
        private List<T> contents;

        public IterableData(Iterable<T> contents) {
            // The source is copied into a new list here, so it is iterated only at construction
            // time.
            this.contents = IterableUtils.toList(contents);
        }
    }
}
