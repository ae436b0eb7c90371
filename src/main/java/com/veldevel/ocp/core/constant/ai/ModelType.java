package com.veldevel.ocp.core.constant.ai;

/**
 * Kind of a large model; BuiltInProviderConfig keys its models by the lower-case name.
 */
public enum ModelType {
    LLM,
    EMBEDDING,
    RERANK
}
