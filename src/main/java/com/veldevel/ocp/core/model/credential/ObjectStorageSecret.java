/*
 * A Lombok data class with a builder that holds the type, endpoint, region and key pair for an
 * object storage account.
 */
package com.veldevel.ocp.core.model.credential;

import com.veldevel.ocp.core.constant.credential.ObjectStorageType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObjectStorageSecret {

    private ObjectStorageType objectStorageType;

    private String endpoint;

    private String region;

    private String accessKeyId;

    /**
     * Kept out of toString only; no Jackson annotation hides it.
     */
    @ToString.Exclude
    private String accessKeySecret;
}
