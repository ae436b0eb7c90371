package com.veldevel.ocp.core.response;

import com.veldevel.ocp.common.pagination.PaginatedResult;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.domain.Page;

/**
 * Page information of a paginated response. The number is zero-based here; PaginatedData shifts
 * it to one-based before it is sent.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "CustomPage", description = "分页信息")
public class CustomPage {

    @Schema(description = "页码")
    private int number;

    @Schema(description = "每页大小")
    private int size;

    @Schema(description = "总数")
    private long totalElements;

    @Schema(description = "总页数")
    private int totalPages;

    public static CustomPage from(Page<?> page) {
        return new CustomPage(page.getNumber(), page.getSize(), page.getTotalElements(), page.getTotalPages());
    }

    /**
     * PaginatedResult carries no page count, so it is worked out from the total and the size.
     */
    public static CustomPage fromResult(PaginatedResult<?> result) {
        int size = result.getSize();
        int totalPages = size > 0 ? (int) ((result.getTotalElements() + size - 1) / size) : 0;
        return new CustomPage(result.getPage(), size, result.getTotalElements(), totalPages);
    }
}
