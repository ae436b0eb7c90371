/*
 * Resolves the resource ids an organization may access and maps parent resources to their
 * dependent ids for the ACL resource suppliers. Org resource lists come from the organization
 * service and are memoized per HTTP request in a request attribute, so repeated lookups for the
 * same org and type during one request reach the service once. With no request bound to the
 * thread, every call queries again. The other methods scan full lists from the query caches and
 * keep entries whose parent id is in the given list, returning the matching ids in scan order
 * without removing duplicates.
 */
package com.veldevel.ocp.core.security.acl.resourcesupplier.helper;

import com.veldevel.ocp.core.cache.helper.BinlogQueryCache;
import com.veldevel.ocp.core.cache.helper.LogServiceQueryCache;
import com.veldevel.ocp.core.cache.helper.ObProxyQueryCache;
import com.veldevel.ocp.core.cache.helper.ObQueryCache;
import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceOverview;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogServerEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceServerEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObServerOverview;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantOverview;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyServerEntity;
import com.veldevel.ocp.core.security.organization.OrganizationService;
import com.veldevel.ocp.core.security.organization.model.Resource;

import jakarta.servlet.http.HttpServletRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class ResourceCache {

    /**
     * Request attribute name under which the per-request map from 'orgId:typeValue' to resource
     * ids is stored.
     */
    private static final String REQUEST_CACHE_ATTR = ResourceCache.class.getName() + ".orgResourceCache";

    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private ObQueryCache obQueryCache;
    @Autowired
    private ObProxyQueryCache obProxyQueryCache;
    @Autowired
    private BinlogQueryCache binlogQueryCache;
    @Autowired
    private LogServiceQueryCache logServiceQueryCache;

    public List<Long> getAllOrgResources(long orgId, ResourceType resourceType) {
        ServletRequestAttributes attrs =
            (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // No request context, e.g. a call from a thread not serving a request, so there is nothing
        // to cache on.
        if (attrs == null) {
            return queryOrgResources(orgId, resourceType);
        } else {
            HttpServletRequest request = attrs.getRequest();
            @SuppressWarnings("unchecked")
            Map<String, List<Long>> cache = (Map<String, List<Long>>) request.getAttribute(REQUEST_CACHE_ATTR);
            // The first lookup in this request creates the map; later calls reuse it because it
            // lives on the same request object.
            if (cache == null) {
                cache = new HashMap<>();
                request.setAttribute(REQUEST_CACHE_ATTR, cache);
            }
            // The key combines org and type value, e.g. orgId 7 yields '7:' followed by the type's
            // value.
            String key = orgId + ":" + resourceType.getValue();
            // The cached list is the same instance for every caller in the request, so changing it
            // would change later results.
            return cache.computeIfAbsent(key, k -> queryOrgResources(orgId, resourceType));
        }
    }

    private List<Long> queryOrgResources(long orgId, ResourceType resourceType) {
        List<Long> list = new LinkedList<>();
        for (Resource resource : organizationService.listResourcesByType(orgId, resourceType.getValue())) {
            list.add(resource.getId());
        }
        return list;
    }

    /**
     * Emits one entry per matching tenant, so clusters repeat: tenants 1 and 2 both in cluster 10
     * with input [1, 2] give [10, 10].
     */
    public List<Long> getClusterIdsByTenantIds(List<Long> tenantIds) {
        List<Long> list = new LinkedList<>();
        for (ObTenantOverview tenant : obQueryCache.findAllObTenant()) {
            if (tenantIds.contains(tenant.getId())) {
                Long clusterId = tenant.getClusterId();
                list.add(clusterId);
            }
        }
        return list;
    }

    public List<Long> getTenantIds(List<Long> clusterIds) {
        List<Long> list = new LinkedList<>();
        for (ObTenantOverview tenant : obQueryCache.findAllObTenant()) {
            if (clusterIds.contains(tenant.getClusterId())) {
                Long id = tenant.getId();
                list.add(id);
            }
        }
        return list;
    }

    /**
     * Returns the host ids of OB servers in the given clusters; a host running several servers
     * appears once per server.
     */
    public List<Long> getObServerHostIds(List<Long> clusterIds) {
        List<Long> list = new LinkedList<>();
        for (ObServerOverview obServer : obQueryCache.findAllObServer()) {
            if (clusterIds.contains(obServer.getClusterId())) {
                Long hostId = obServer.getHostId();
                list.add(hostId);
            }
        }
        return list;
    }

    public List<Long> getObproxyServerHostIds(List<Long> obproxyClusterIds) {
        List<Long> list = new LinkedList<>();
        for (ObproxyServerEntity odp : obProxyQueryCache.findAllObproxyServers()) {
            if (obproxyClusterIds.contains(odp.getCluster().getId())) {
                Long hostId = odp.getHostId();
                list.add(hostId);
            }
        }
        return list;
    }

    /**
     * Matches on the arbitration service's own id, not on a cluster id as the other host lookups
     * do.
     */
    public List<Long> getArbitrationServiceHostIds(List<Long> arbitrationServiceIds) {
        List<Long> list = new LinkedList<>();
        for (ArbitrationServiceOverview arbi : obQueryCache.findAllArbiService()) {
            if (arbitrationServiceIds.contains(arbi.getId())) {
                Long hostId = arbi.getHostId();
                list.add(hostId);
            }
        }
        return list;
    }

    public List<Long> getBinlogClusterHostIds(List<Long> binlogClusterIds) {
        List<Long> list = new LinkedList<>();
        for (BinlogServerEntity binlog : binlogQueryCache.findAllBinlogServers()) {
            if (binlogClusterIds.contains(binlog.getCluster().getId())) {
                Long hostId = binlog.getHostId();
                list.add(hostId);
            }
        }
        return list;
    }

    public List<Long> getLogServiceServerHostIds(List<Long> logServiceClusterIds) {
        List<Long> list = new LinkedList<>();
        for (LogServiceServerEntity server : logServiceQueryCache.findAllLogServiceServers()) {
            // Servers that lack a zone or a zone cluster are skipped rather than matched.
            if (server.getZone() != null && server.getZone().getCluster() != null
                    && logServiceClusterIds.contains(server.getZone().getCluster().getId())) {
                Long hostId = server.getHostId();
                list.add(hostId);
            }
        }
        return list;
    }
}
