/*
 * Checks the response wrappers. A single value is expected to carry the success flag and status
 * 200, and a list is wrapped as contents. Page numbers in the response count from 1, while
 * Spring's Page and PaginatedResult count from 0.
 */
package com.veldevel.ocp.core.response;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldevel.ocp.common.pagination.PaginatedResult;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;

class ResponseBuilderTest {

    @Test
    void wrapsValueListAndPagesNumberedFromOne() {
        SuccessResponse<String> single = ResponseBuilder.single("a");
        assertTrue(single.getSuccessful());
        assertEquals(200, single.getStatus());
        assertEquals("a", single.getData());

        assertEquals(List.of("a", "b"), ResponseBuilder.iterable(List.of("a", "b")).getData().getContents());

        // The second page (index 1) of 3 elements, 2 per page.
        PaginatedResponse<String> page = ResponseBuilder.paginated(new PageImpl<>(List.of("c"), PageRequest.of(1, 2), 3));
        assertEquals(List.of("c"), page.getData().getContents());
        assertEquals(2, page.getData().getPage().getNumber());
        assertEquals(2, page.getData().getPage().getTotalPages());

        PaginatedResult<String> result = PaginatedResult.<String>builder().list(List.of("a")).page(0).size(10)
                .totalElements(1).build();
        // Page 0 of a PaginatedResult is reported as number 1, the same shift by one as for a
        // Spring page.
        assertEquals(1, ResponseBuilder.paginated(result).getData().getPage().getNumber());
    }
}
