/*
 * Spring bean that copies build and Git metadata once, at construction, and exposes it through
 * Lombok-generated getters. It also derives the OCP edition from the artifact name, which
 * OcpRestrictions uses to decide which component packages are accepted.
 */
package com.veldevel.ocp.core.info;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;

import lombok.Getter;

import org.springframework.boot.info.BuildProperties;
import org.springframework.boot.info.GitProperties;
import org.springframework.stereotype.Component;

@Getter
@Component
public class OcpBuildInfo {

    /**
     * The only artifact name treated as community; every other value counts as enterprise.
     */
    private static final String EDITION_CE = "ocp-server-ce";

    private final String group;
    private final String buildVersion;
    private final OffsetDateTime buildTime;
    private final String artifact;
    private final OcpEdition edition;
    private final String commitBranch;
    private final String commitId;
    private final Instant commitTime;

    public OcpBuildInfo(BuildProperties buildProperties, GitProperties gitProps) {
        this.group = buildProperties.getGroup();
        this.buildVersion = buildProperties.getVersion();
        this.artifact = buildProperties.getArtifact();
        // The build instant is shifted to the JVM default zone's offset when the bean is created.
        this.buildTime = OffsetDateTime.ofInstant(buildProperties.getTime(), ZoneId.systemDefault());
        this.edition = editionOf(buildProperties.getArtifact());
        this.commitBranch = gitProps.getBranch();
        this.commitId = gitProps.getShortCommitId();
        this.commitTime = gitProps.getCommitTime();
    }

    /**
     * Any artifact other than ocp-server-ce, including null, maps to ENTERPRISE.
     */
    private OcpEdition editionOf(String artifact) {
        if (EDITION_CE.equals(artifact)) {
            return OcpEdition.COMMUNITY;
        } else {
            return OcpEdition.ENTERPRISE;
        }
    }
}
