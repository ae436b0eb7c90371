/*
 * Turns configured name patterns into pairs of predicates and checks a cluster and tenant name
 * against them. parseNameMatcher builds the list once, and isObClusterTenantMatch then scans it,
 * reporting a match when any single pair accepts both names.
 */
package com.veldevel.ocp.core.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.springframework.util.CollectionUtils;

/**
 * Parses "tenant#cluster" name patterns and matches cluster and tenant names against them. A pattern without '#'
 * names only the cluster and matches every tenant; '*' matches any name.
 */
@Slf4j
public class ClusterTenantMatchHelper {
    /**
     * Null or empty input yields an empty list, and invalid entries are logged and skipped, so a
     * bad entry never fails the whole parse.
     */
    public static List<Function<String, Boolean>[]> parseNameMatcher(List<String> clusterTenants) {
        List<Function<String, Boolean>[]> clusterTenantMatchers = new ArrayList<>();
        if (CollectionUtils.isEmpty(clusterTenants)) {
            return clusterTenantMatchers;
        }
        for (String clusterConf : clusterTenants) {
            String[] clusterTenant = clusterConf.trim().split("#");
            String cluster = "";
            String tenant = "";
            // check config length
            if ((clusterConf.contains("#") && clusterTenant.length == 1)
                    || clusterTenant.length == 0
                    || clusterTenant.length > 2) {
                log.error("tenant#cluster config {} is invalid!", clusterConf);
                continue;
            }
            // only cluster config not contains '#'
            if (clusterTenant.length == 1) {
                cluster = clusterTenant[0];
                tenant = "*";
            } else if (clusterTenant.length == 2) {
                // The tenant comes before '#', so "t1#c1" gives cluster c1 and tenant t1.
                cluster = clusterTenant[1];
                tenant = clusterTenant[0];
            }
            String finalCluster = cluster;
            String finalTenant = tenant;
            // Index 0 tests the cluster name and index 1 tests the tenant name; "*" accepts any
            // value, including null, while other patterns need an exact, case-sensitive match.
            clusterTenantMatchers.add(new Function[] {
                    (Function<String, Boolean>) obClusterName ->
                            ("*".equals(finalCluster) || finalCluster.equals(obClusterName)),
                    (Function<String, Boolean>) obTenantName ->
                            ("*".equals(finalTenant) || finalTenant.equals(obTenantName))
            });
        }
        return clusterTenantMatchers;
    }

    public static Boolean isObClusterTenantMatch(String obClusterName, String tenantName,
            List<Function<String, Boolean>[]> matchers) {
        for (Function<String, Boolean>[] clusterMatcher : matchers) {
            // An empty matcher list falls through to false.
            if (clusterMatcher[0].apply(obClusterName) && clusterMatcher[1].apply(tenantName)) {
                return true;
            }
        }
        return false;
    }
}
