// Stand-in for the maker's common PaginatedResult: one page of a list with its zero-based position.
package com.veldevel.ocp.common.pagination;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PaginatedResult<T> {
    private List<T> list;
    /** zero-based page number */
    private int page;
    private int size;
    private long totalElements;
}
