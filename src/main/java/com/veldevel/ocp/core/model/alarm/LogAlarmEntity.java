/*
 * Describes a log alarm rule: the metric type it reports, the log levels that raise it, and two
 * keyword groups for included and excluded content. Jackson maps each field under its own name,
 * and Lombok generates accessors, builders and constructors for both classes.
 */
package com.veldevel.ocp.core.model.alarm;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class LogAlarmEntity {

    /**
     * 就是指标的 type，比如 OB.MINOR_FREEZE
     */
    @JsonProperty("metric")
    String metric;

    /**
     * 产生告警的日志级别，比如 INFO/ERROR/WARN
     */
    @JsonProperty("logLevels")
    List<String> logLevels;

    @JsonProperty("includeKeywords")
    Keywords includeKeywords;

    @JsonProperty("excludeKeywords")
    Keywords excludeKeywords;

    /**
     * One keyword group: a word list plus a relation value that sets how matching over those words
     * takes effect.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class Keywords {

        /**
         * 关键字匹配生效语义
         */
        @JsonProperty("relation")
        LogKeywordRelation relation;

        @JsonProperty("keywords")
        List<String> keywords;

    }

}
