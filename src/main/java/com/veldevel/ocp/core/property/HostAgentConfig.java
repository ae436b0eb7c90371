package com.veldevel.ocp.core.property;

import lombok.Data;

/**
 * An agent configuration item, keyed by its name.
 */
@Data
public class HostAgentConfig {

    private Long id;
    private String key;
    private String content;
}
