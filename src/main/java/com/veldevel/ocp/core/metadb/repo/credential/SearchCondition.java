/*
 * Holds optional filter values for credential searches: a target type, a keyword, and fields for
 * several kinds of secret. Lombok generates accessors, equality, a builder and both constructors,
 * so any field left unset stays null.
 */
package com.veldevel.ocp.core.metadb.repo.credential;

import com.veldevel.ocp.core.constant.credential.AccessTargetType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SearchCondition {
    private AccessTargetType resourceType;
    private String keyword;

    private String clusterName;
    private String tenantName;
    private String username;

    private String keystore;

    private String region;
    private String endpoint;
    private String project;
    private String accessKey;

    private String url;

    private String kmsProvider;
    private String kmsCmkId;
    private String kmsEndpoint;
    private String kmsAccessKeyId;
    private String kmsRegion;
    private String kmsAccessKeySecretVersion;
}
