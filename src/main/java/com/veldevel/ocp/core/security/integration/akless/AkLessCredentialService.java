/*
 * Sets up the AkLess credential provider factory at startup and hands out SLS credential providers
 * built from an access key pair. init runs only when the auth mode is apsarastack and AkLess is
 * enabled. It copies the region and app name into static fields through initConfig, passes them to
 * the factory, and records success in the initialized flag. initAkLessSlsCredentialsProvider
 * checks that flag before building a provider. A change to any ocp.iam.auth.apsara.akless key
 * calls destroy and then init, so the factory is set up again from the current properties.
 */
package com.veldevel.ocp.core.security.integration.akless;

import com.aliyun.akless.credprovider.plugin.common.credprovider.AklessSlsCredentialsProvider;
import com.aliyun.akless.credprovider.plugin.core.AklessCredProviderFactory;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.environment.EnvironmentChangeEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class AkLessCredentialService {
    @Autowired
    private AkLessProperties akLessProperties;
    /**
     * Defaults to composite, so unless this property is set to apsarastack, shouldInitialize is
     * false and the service stays uninitialized.
     */
    @Value("${ocp.iam.auth:composite}")
    private String authMode;

    public static final String DST_SERVICE_GATEWAY_FOR_SLS_PUB = "SLS_PUB";
    private static final String APP_GROUP = "apsarastack";
    private static final String APP_ENV = "apsarastack";

    /**
     * These are static, so they are shared by every instance of this class; initConfig fills them
     * and initAkLessCredProviderFactory reads them.
     */
    private static String REGION_ID = null;
    private static String APP_NAME = null;
    // 初始化状态标志
    private volatile boolean initialized = false;



    @PostConstruct
    public void init() {

        if (shouldInitialize()) {
            try {
                log.info("Initializing AkLess credential service start.");
                // AKLess框架初始化
                this.initConfig();
                // Must come after initConfig, because the factory is given the static region and
                // app name, which are still null before initConfig runs.
                this.initAkLessCredProviderFactory();
                initialized = true;
                log.info("AkLess credential service initialized successfully");
            } catch (Exception e) {
                log.error("Failed to initialize AkLess credential service", e);
                initialized = false;
            }
        } else {
            log.info("AkLess credential service not initialized - auth mode: {}, akless enabled: {}",
                    authMode, akLessProperties.isEnabled());
        }
    }

    /**
     * Only resets the flag, so that a following init can set it again.
     */
    public void destroy() {
        if (initialized) {
            log.info("Destroying AkLess credential service");
            initialized = false;
        }
    }

    @EventListener
    public void handleConfigChange(EnvironmentChangeEvent event) {
        // Matches the prefix shared by the AkLessProperties keys, so changing enabled, the region
        // id, the iam id or the secret ARN prefix reinitializes the service.
        boolean akLessConfigChanged = event.getKeys().stream()
                .anyMatch(key -> key.startsWith("ocp.iam.auth.apsara.akless"));

        if (akLessConfigChanged) {
            log.info("Detected AkLess configuration change: {}", event.getKeys());
            destroy();
            init();
        }
    }

    /**
     * 初始化AkLess配置信息
     */
    public void initConfig() {
        REGION_ID = akLessProperties.getRegionId();
        APP_NAME = akLessProperties.getIamId();
    }

    /**
     * 初始化AKLessCredProviderFactory实例
     */
    public void initAkLessCredProviderFactory() {
        try {
            AklessCredProviderFactory.initEnv(
                    REGION_ID,
                    APP_NAME,
                    APP_GROUP,
                    APP_ENV
            );
            log.info("AKLessCredProviderFactory initialized successfully, regionId: {}, appName: {}",
                    REGION_ID, APP_NAME);
        } catch (Exception e) {
            log.error("Failed to initialize AkLessCredProviderFactory", e);
            // Clears the flag and rethrows, so the catch in init logs the failure as well and
            // leaves the service uninitialized.
            initialized = false;
            throw new IllegalStateException("Failed to initialize AkLessCredProviderFactory", e);
        }
    }

    /**
     * 初始化AklessSlsCredentialsProvider实例
     */
    public AklessSlsCredentialsProvider initAkLessSlsCredentialsProvider(String slsAccessKeyId, String slsAccessKeySecret, AkLessGatewayServiceType aklessGateWayServiceType) {
        // Returns null when the service is not initialized, for any type other than SLS_INNER, or
        // on any exception, so callers must check for null.
        if (!initialized) {
            log.warn("AkLess credential service is not initialized, cannot create SlsCredentialsProvider");
            return null;
        }

        try {
            String secretArnPrefix =  akLessProperties.getSecretArnPrefix();
            String slsSecretArn;
            if(aklessGateWayServiceType.equals(AkLessGatewayServiceType.SLS_INNER)) {
                // Example: prefix p, key id k1 and secret s1 give p:k1:dst_endpoint:SLS_PUB:sk:s1.
                slsSecretArn = secretArnPrefix + ":" + slsAccessKeyId + ":dst_endpoint:" + DST_SERVICE_GATEWAY_FOR_SLS_PUB+ ":sk:" + slsAccessKeySecret;
            } else {
                return null;
            }

            return AklessCredProviderFactory.getSlsCredentialsProvider(slsSecretArn);
        } catch (Exception e) {
            log.error("Failed to initialize AKLess SlsCredentialsProvider, error:{}", e.getMessage(), e);
            return null;
        }
    }


    /**
     * 检查是否应该初始化AkLess功能
     */
    private boolean shouldInitialize() {
        // 当且仅当auth模式为"apsarastack"且AkLess已启用时才初始化
        return "apsarastack".equalsIgnoreCase(authMode) && akLessProperties.isEnabled();
    }

    public boolean isInitialized() {
        return initialized;
    }
}
