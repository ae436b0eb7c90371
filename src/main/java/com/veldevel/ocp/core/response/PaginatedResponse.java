/*
 * Wraps one page of results and its paging metadata as a success response. The page number is
 * shifted while the data object is built.
 */
package com.veldevel.ocp.core.response;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.IterableUtils;

public class PaginatedResponse<T> extends SuccessResponse<PaginatedResponse.PaginatedData<T>> {

    PaginatedResponse(PaginatedData<T> data) {
        super(data);
    }

    @Schema(name = "PaginatedData", description = "分页数据, 包含分页信息和当前页数据")
    public static class PaginatedData<T> {
        @Schema(name = "page", description = "分页信息")
        @Getter
        @Setter
        private CustomPage page;

        @Schema(name = "contents", description = "当前分页列表数据")
        @Getter
        @Setter
        private List<T> contents;

        /**
         * The passed CustomPage is modified in place rather than copied. Wrapping the same page
         * object twice raises its number twice: a zero-based 0 would become 1 and then 2.
         */
        PaginatedData(Iterable<T> contents, CustomPage page) {
            this.contents = IterableUtils.toList(contents);
            this.page = page;
            // 对外返回的页码从 1 开始
            this.page.setNumber(this.page.getNumber() + 1);
        }
    }
}
