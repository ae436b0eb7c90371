/*
 * Carries a tag key and value; Lombok generates the accessors, equals, hashCode and a (key, value)
 * constructor.
 */
package com.veldevel.ocp.core.tag.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateTagRequest {
    private String key;
    private String value;
}
