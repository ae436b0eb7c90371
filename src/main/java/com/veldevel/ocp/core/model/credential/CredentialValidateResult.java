/*
 * Holds the outcome of a batch credential pre-check: success and failure counts plus one result
 * item per credential, with Lombok generating accessors, constructors and a builder.
 */
package com.veldevel.ocp.core.model.credential;

import com.google.common.collect.Lists;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Schema(description = "批量凭证验证预检查结果")
public class CredentialValidateResult {

    @Schema(description = "验证成功数量")
    private Integer successCount;

    @Schema(description = "验证失败数量")
    private Integer failedCount;

    @Schema(description = "每个凭证的验证结果")
    private List<CredentialValidateItem> resultList;

    /**
     * Starts both counts at zero and uses a new, mutable Guava ArrayList instead of null, so
     * callers can read sizes or add items right away.
     */
    public static CredentialValidateResult empty() {
        return CredentialValidateResult.builder().failedCount(0).successCount(0).resultList(
            Lists.newArrayList()).build();
    }
}
