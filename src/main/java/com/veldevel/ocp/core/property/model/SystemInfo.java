/*
 * Collects system-level settings into one Spring bean whose JSON form gives a client a single
 * snapshot of them. The three injected nested beans carry values bound from configuration with
 * defaults, while every other section is built freshly by a getter on each call from
 * PropertyManager or AiPropertyManager. Jackson serializes both kinds: Lombok getters expose the
 * injected beans, and the explicit getters named by @JsonProperty supply the derived sections. The
 * two managers are hidden with @JsonIgnore, so only the values read from them appear in the
 * output.
 */
package com.veldevel.ocp.core.property.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.veldevel.ocp.core.constant.ai.AiAssistantStatus;
import com.veldevel.ocp.core.property.AiPropertyManager;
import com.veldevel.ocp.core.property.PropertyManager;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Data
@Component
@Schema(description = "OCP 的系统配置信息，需要单独获取，或者不包含在 config properties 中。例如：VPC 模式信息、多集群信息、多 AZ 信息")
public class SystemInfo {

    /**
     * Backs most derived sections; if this object is created with new outside the container, this
     * field stays null and those getters throw NullPointerException.
     */
    @Autowired
    @JsonIgnore
    private PropertyManager propertyManager;

    /**
     * Bound once when the container creates the bean, unlike the getter-built sections that read
     * their value again on every call.
     */
    @Schema(description = "VPC 模式信息")
    @Autowired
    private VpcModeInfo vpcModeInfo;

    @Autowired
    private AnalyzeInfo analyzeInfo;

    @Autowired
    private FileServerInfo fileServerInfo;

    /**
     * Consulted only by getAiAssistantInfo; ignored for JSON like propertyManager.
     */
    @Autowired
    @JsonIgnore
    private AiPropertyManager aiPropertyManager;

    /**
     * Each derived getter returns a new builder-made object per call, so repeated serialization
     * reads the property again rather than caching it.
     */
    @JsonProperty(value = "monitorInfo")
    public MonitorInfo getMonitorInfo() {
        return MonitorInfo.builder()
                .collectInterval(propertyManager.getMetricCollectSecondInterval())
                .build();
    }


    /**
     * Reads the same flag that getOperationInfo reports as allowDowngradeOB, so the two sections
     * always agree.
     */
    @JsonProperty(value = "obUpgradeInfo")
    public ObUpgradeInfo getObUpgradeInfo(){
        return ObUpgradeInfo.builder()
                .allowDowngrade(propertyManager.isAllowObDowngrade())
                .build();
    }

    /**
     * Shares its flag with allowDowngradeArbitration in getOperationInfo.
     */
    @JsonProperty(value = "arbitrationUpgradeInfo")
    public ArbitrationUpgradeInfo getArbitrationUpgradeInfo(){
        return ArbitrationUpgradeInfo.builder()
                .allowDowngrade(propertyManager.isAllowArbitrationDowngrade())
                .build();
    }

    @JsonProperty(value = "authInfo")
    public AuthInfo getAuthInfo(){
        return AuthInfo.builder()
                .authType(propertyManager.getOcpAuth())
                .build();
    }

    @JsonProperty(value = "secondaryBackupInfo")
    public SecondaryBackupInfo getSecondaryBackupInfo(){
        return SecondaryBackupInfo.builder()
                .advancedSecondaryBackupEnabled(propertyManager.isAdvancedSecondaryBackupEnabled())
                .build();
    }

    /**
     * Groups the default OS user with both downgrade flags, duplicating values already exposed by
     * the two upgrade sections.
     */
    @JsonProperty(value = "operationInfo")
    public OperationInfo getOperationInfo(){
        return OperationInfo.builder()
                .defaultOsUser(propertyManager.getDefaultOperationOsUser())
                .allowDowngradeArbitration(propertyManager.isAllowArbitrationDowngrade())
                .allowDowngradeOB(propertyManager.isAllowObDowngrade())
                .build();
    }

    @JsonProperty(value = "webConfigInfo")
    public WebConfigInfo getWebConfigInfo(){
        return WebConfigInfo.builder()
                .ocpWebTrackingEnabled(propertyManager.isOcpWebTrackingEnabled())
                .build();
    }

    /**
     * Maps the boolean from aiPropertyManager to the status enum: true gives ENABLED, false gives
     * DISABLED; built through a setter because AiAssistantInfo has no builder.
     */
    @JsonProperty("aiAssistantInfo")
    public AiAssistantInfo getAiAssistantInfo() {
        AiAssistantInfo aiAssistantInfo = new AiAssistantInfo();
        aiAssistantInfo.setAiAssistantStatus(aiPropertyManager.getAiEnabled() ? AiAssistantStatus.ENABLED
                : AiAssistantStatus.DISABLED);
        return aiAssistantInfo;
    }

    @JsonProperty(value = "standbyTenantInfo")
    public StandbyTenantInfo getStandbyTenantInfo(){
        return StandbyTenantInfo.builder()
                .standbyTenantDelayThreshold(propertyManager.getStandbyTenantDelayThreshold())
                .build();
    }

    @JsonProperty(value = "ocpServerInfo")
    public OcpServerInfo getOcpServerInfo() {
        return OcpServerInfo.builder()
                .ocpReadOnlyEnabled(propertyManager.isOcpServerReadOnly())
                .build();
    }

    /**
     * Only accessors, toString and equality are generated, with no builder, so callers construct
     * it with the no-arg constructor and then call the setter.
     */
    @Getter
    @Setter
    @ToString
    @EqualsAndHashCode
    @Component
    public static class AiAssistantInfo {
        AiAssistantStatus aiAssistantStatus;
    }


    /**
     * The flag resolves to false when ocp.network.vpc.mode.enabled is absent from configuration.
     */
    @Data
    @Component
    public static class VpcModeInfo {

        @Schema(description = "VPC 模式是否开启")
        @Value("${ocp.network.vpc.mode.enabled:false}")
        Boolean vpcModeEnabled;

    }

    /**
     * Three independent flags, each resolving to false when its ocp.analyze property is missing;
     * none depends on another here.
     */
    @Data
    @Component
    public static class AnalyzeInfo {
        @Schema(description = "数据中台查询能力是否开启")
        @Value("${ocp.analyze.enabled:false}")
        Boolean analyzeEnabled;

        @Value("${ocp.analyze.ob.trace.enabled:false}")
        Boolean traceEnabled;

        @Value("${ocp.analyze.ob.log.enabled:false}")
        Boolean logEnabled;

    }


    /**
     * Resolves to the string local when the bucket type property is not set.
     */
    @Data
    @Component
    public static class FileServerInfo {
        @Schema(description = "文件服务器类型")
        @Value("${ocp.file.file-server.bucket.type:local}")
        String fileServerType;
    }

    @Builder
    @Data
    public static class ObUpgradeInfo {
        @Schema(description = "是否允许OB同版本不同BuildNumber的降级")
        Boolean allowDowngrade;
    }

    @Builder
    @Data
    public static class ArbitrationUpgradeInfo {
        @Schema(description = "是否允许仲裁服务同版本不同BuildNumber的降级")
        Boolean allowDowngrade;
    }

    /**
     * Primitive int, so the section never carries null and takes whatever PropertyManager returns.
     */
    @Builder
    @Data
    public static class MonitorInfo {
        @Schema(description = "监控采集间隔，前端用于计算监控刷新频率")
        int collectInterval;
    }

    @Builder
    @Data
    public static class AuthInfo {
        private String authType;
    }

    @Builder
    @Data
    public static class SecondaryBackupInfo {
        @Schema(description = "OceanBase4.x以上是否启用二次备份")
        private Boolean advancedSecondaryBackupEnabled;
    }

    @Builder
    @Data
    public static class OperationInfo {
        @Schema(description = "启动 observer、obproxy 等的默认操作系统用户")
        private String defaultOsUser;
        @Schema(description = "是否允许OB同版本不同BuildNumber的降级")
        private Boolean allowDowngradeOB;
        @Schema(description = "是否允许仲裁服务同版本不同BuildNumber的降级")
        private Boolean allowDowngradeArbitration;
    }

    @Builder
    @Data
    public static class WebConfigInfo {
        Boolean ocpWebTrackingEnabled;
    }

    @Builder
    @Data
    public static class OcpServerInfo {
        Boolean ocpReadOnlyEnabled;
    }

    /**
     * Holds the delay threshold as a nullable Long copied straight from PropertyManager, with no
     * range check here.
     */
    @Builder
    @Data
    public static class StandbyTenantInfo {
        Long standbyTenantDelayThreshold;
    }
}
