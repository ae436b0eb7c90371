/*
 * Plain holder of six String fields, the timestamp and version included, filled through the
 * builder or setters; equality and hashing compare all six.
 */
package com.veldevel.ocp.core.model.kms;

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
public class KmsAKInfo {
    private String kmsProvider;
    private String endpoint;
    private String region;
    private String cmkId;
    private String timestamp;
    private String accessKeySecretVersion;
}
