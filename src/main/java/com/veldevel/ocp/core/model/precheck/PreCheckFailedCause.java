/*
 * Describes why a pre-check failed: the localized cause and suggestion go out in JSON, while their
 * i18n keys and format arguments are hidden from it by JsonIgnore.
 */
package com.veldevel.ocp.core.model.precheck;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PreCheckFailedCause {
    @Schema(description = "预检查失败原因（已国际化）")
    private String cause;
    @Schema(description = "建议（已国际化）")
    private String suggestion;
    /**
     * 错误码对应的国际化key
     */
    @JsonIgnore
    @Schema(description = "错误码对应的国际化 key")
    private String causeI18nKey;

    /**
     * 错误信息参数（用于格式化）
     */
    @JsonIgnore
    @Schema(description = "错误信息参数（用于格式化）")
    private Object[] causeI18nArgs;

    /**
     * 建议的国际化key
     */
    @JsonIgnore
    @Schema(description = "建议的国际化 key")
    private String suggestionI18nKey;

    /**
     * Format arguments for the suggestion message, paired with suggestionI18nKey and, like the
     * other key fields, left out of JSON output.
     */
    @JsonIgnore
    @Schema(description = "建议的国际化参数")
    private Object[] suggestionI18nArgs;

}
