/*
 * Static factories through which callers outside this package reach the package-private response
 * constructors. One paginated overload takes a ready CustomPage. The others derive it from a
 * Spring Data Page or a PaginatedResult. Every overload then hands the content and page to
 * PaginatedData, which makes the page number one-based.
 */
package com.veldevel.ocp.core.response;

import com.veldevel.ocp.common.lang.function.Procedure;
import com.veldevel.ocp.common.pagination.PaginatedResult;

import org.springframework.data.domain.Page;

public class ResponseBuilder {

    public static NoDataResponse noData() {
        return new NoDataResponse();
    }

    /**
     * 执行操作后返回无数据的成功响应
     *
     * @param procedure 需要做的操作
     */
    public static <T> NoDataResponse invokeThenReturnNoData(Procedure procedure) {
        // The procedure runs before any response exists. If it throws, the exception propagates
        // and no response is built.
        procedure.invoke();
        return new NoDataResponse();
    }

    public static <T> SuccessResponse<T> single(T data) {
        return new SuccessResponse<>(data);
    }

    public static <T> IterableResponse<T> iterable(Iterable<T> iterable) {
        return new IterableResponse<T>(iterable);
    }

    /**
     * The caller's CustomPage must carry a zero-based number, because PaginatedData adds one to it
     * and keeps the same object.
     */
    public static <T> PaginatedResponse<T> paginated(Iterable<T> iterable, CustomPage paginated) {
        PaginatedResponse.PaginatedData<T> data = new PaginatedResponse.PaginatedData<T>(iterable, paginated);
        return new PaginatedResponse<T>(data);
    }

    public static <T> PaginatedResponse<T> paginated(Page<T> page) {
        CustomPage customPage = CustomPage.from(page);
        // The list content is taken from the Spring page itself, while the paging metadata comes
        // from the converted CustomPage.
        PaginatedResponse.PaginatedData<T> data = new PaginatedResponse.PaginatedData<T>(page.getContent(), customPage);
        return new PaginatedResponse<>(data);
    }

    public static <T> PaginatedResponse<T> paginated(PaginatedResult<T> result) {
        CustomPage customPage = CustomPage.fromResult(result);
        // The content is taken from the result's list, and its paging fields go through
        // CustomPage.fromResult.
        PaginatedResponse.PaginatedData<T> data = new PaginatedResponse.PaginatedData<T>(result.getList(), customPage);
        return new PaginatedResponse<>(data);
    }

}
