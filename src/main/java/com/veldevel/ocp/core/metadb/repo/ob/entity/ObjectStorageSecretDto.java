package com.veldevel.ocp.core.metadb.repo.ob.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.With;

/**
 * Access information of an object storage. Stored as JSON with the secret encrypted under a key
 * taken from the endpoint and the access key id.
 */
@Data
@With
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObjectStorageSecretDto {

    private String endpoint;

    private String accessKeyId;

    private String accessKeySecret;
}
