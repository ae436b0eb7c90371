// Stand-in for the AkLess SDK provider factory: records the environment and hands out providers.
package com.aliyun.akless.credprovider.plugin.core;

import com.aliyun.akless.credprovider.plugin.common.credprovider.AklessSlsCredentialsProvider;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class AklessCredProviderFactory {

    private AklessCredProviderFactory() {
    }

    public static void initEnv(String regionId, String appName, String appGroup, String appEnv) {
        log.info("AkLess stand-in environment: region={}, app={}, group={}, env={}", regionId, appName, appGroup,
                appEnv);
    }

    public static AklessSlsCredentialsProvider getSlsCredentialsProvider(String secretArn) {
        return new AklessSlsCredentialsProvider(secretArn);
    }
}
