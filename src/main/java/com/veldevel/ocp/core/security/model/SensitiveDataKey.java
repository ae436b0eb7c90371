/*
 * Holds a public key string that both the builder and the no-argument constructor start as an
 * empty string instead of null.
 */
package com.veldevel.ocp.core.security.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class SensitiveDataKey {
    @Builder.Default
    private String publicKey = "";
}
