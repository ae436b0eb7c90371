/*
 * Reads and writes the metadata rows that describe proxy clusters (table mc_obproxy_cluster) and
 * their links to OB clusters (table mc_ob_cluster_obproxy), each method running one fixed SQL
 * statement through the shared OcpMetadbConnectTemplate. Saves use REPLACE INTO, single-row
 * lookups return the first match or null, and list lookups map rows into McObProxyCluster or
 * McObLink beans. Every delete statement touches only one of the two tables, so removing a proxy
 * cluster and removing its links are separate calls the caller must make.
 */
package com.veldevel.ocp.core.mc.operation;

import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.operation.model.McObLink;
import com.veldevel.ocp.core.mc.operation.model.McObProxyCluster;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

@Slf4j
public class McObProxyClusterOperationManager {
    /**
     * The no-op 1=1 predicate lets further conditions be appended with AND without checking
     * whether a WHERE clause already exists.
     */
    private static final String SELECT_ALL_MC_OB_LINKS =
        "SELECT `ocp_cluster_id`,`obproxy_cluster_id`, `ob_cluster_name`, `ob_cluster_id` FROM mc_ob_cluster_obproxy "
            + "WHERE 1=1 ";

    private static final String MC_OB_PROXY_CLUSTER_COLUMNS = "`ocp_cluster_id`,`obproxy_cluster_id`, `name`";

    /**
     * REPLACE INTO removes any existing row that collides on a unique key and inserts the new one,
     * so saving the same key twice leaves one row holding the latest name.
     */
    private static final String SAVE_MC_OB_PROXY_CLUSTER = "REPLACE INTO mc_obproxy_cluster "
        + "(`ocp_cluster_id`,`obproxy_cluster_id`, `name`) VALUES (?,?,?)";

    /**
     * Same replace-on-collision rule as the proxy cluster save, applied to a link row of four
     * columns.
     */
    private static final String SAVE_MC_OB_LINK = "REPLACE INTO mc_ob_cluster_obproxy "
        + "(`ocp_cluster_id`,`obproxy_cluster_id`, `ob_cluster_name`, `ob_cluster_id`) VALUES (?,?,?,?)";

    private static final String SELECT_ALL_MC_OB_PROXY_CLUSTER =
        "SELECT `ocp_cluster_id`,`obproxy_cluster_id`, `name` FROM mc_obproxy_cluster WHERE 1=1";

    private static final String SELECT_MC_OB_PROXY_CLUSTER =
        "SELECT `ocp_cluster_id`,`obproxy_cluster_id`, `name` FROM mc_obproxy_cluster "
            + "WHERE 1=1 AND ocp_cluster_id = ? AND obproxy_cluster_id = ?";

    private static final String SELECT_ALL_MC_OB_PROXY_CLUSTER_BY_OCP_CLUSTER_ID =
        "SELECT `ocp_cluster_id`,`obproxy_cluster_id`, `name` FROM mc_obproxy_cluster WHERE 1=1 AND ocp_cluster_id = ?";

    private static final String SELECT_MC_OB_LINK_BY_OB_CLUSTER_NAME =
        "SELECT `ocp_cluster_id`,`obproxy_cluster_id`, `ob_cluster_name`, `ob_cluster_id` FROM mc_ob_cluster_obproxy "
            + "WHERE 1=1  AND ob_cluster_name = ?";
    private static final String SELECT_MC_OB_LINK_BY_OCP_CLUSTER_ID_AND_OB_PROXY_CUSTER_ID =
        "SELECT `ocp_cluster_id`,`obproxy_cluster_id`, `ob_cluster_name`, `ob_cluster_id` FROM mc_ob_cluster_obproxy "
            + "WHERE 1=1  AND ocp_cluster_id = ? AND obproxy_cluster_id = ?";

    private static final String SELECT_MC_OB_LINK =
        "SELECT `ocp_cluster_id`,`obproxy_cluster_id`, `ob_cluster_name`, `ob_cluster_id` FROM mc_ob_cluster_obproxy "
            + "WHERE 1=1  AND ocp_cluster_id = ? AND obproxy_cluster_id = ? AND ob_cluster_name = ? AND "
            + "ob_cluster_id = ?";

    /**
     * The subquery matches on obproxy_cluster_id alone, so proxy clusters of every ocp_cluster_id
     * sharing a linked id are returned.
     */
    private static final String SELECT_MC_OB_PROXY_CLUSTER_BY_OB_CLUSTER_NAME =
        "SELECT `ocp_cluster_id`,`obproxy_cluster_id`, `name` FROM mc_obproxy_cluster "
            + "WHERE obproxy_cluster_id IN (SELECT DISTINCT obproxy_cluster_id FROM mc_ob_cluster_obproxy "
            + "WHERE ob_cluster_name = ?)";

    private static final String DELETE_MC_OB_PROXY_CLUSTER_BY_OCP_CLUSTER_ID_AND_OBPROXY_CLUSTER_ID =
        "DELETE FROM mc_obproxy_cluster WHERE ocp_cluster_id = ? AND obproxy_cluster_id = ?";

    private static final String DELETE_MC_OB_PROXY_CLUSTER_BY_OCP_CLUSTER_ID =
        "DELETE FROM mc_obproxy_cluster WHERE ocp_cluster_id = ?";

    private static final String DELETE_MC_OB_LINK =
        "DELETE FROM mc_ob_cluster_obproxy WHERE ocp_cluster_id = ? AND obproxy_cluster_id = ? "
            + "AND ob_cluster_name = ?";

    private static final String DELETE_MC_OB_LINK_BY_OCP_CLUSTER_ID_AND_OBPROXY_CLUSTER_ID =
        "DELETE FROM mc_ob_cluster_obproxy WHERE ocp_cluster_id = ? AND obproxy_cluster_id = ?";

    private static final String DELETE_ALL_MC_OBPROXY_CLUSTER = "DELETE FROM mc_obproxy_cluster WHERE 1=1";

    private static final String DELETE_ALL_MC_OB_LINK = "DELETE FROM mc_ob_cluster_obproxy WHERE 1=1";

    private static final String DELETE_MC_OB_LINK_BY_OB_CLUSTER_NAME_AND_OB_CLUSTER_ID =
        "DELETE FROM mc_ob_cluster_obproxy WHERE ob_cluster_name = ? AND ob_cluster_id = ?";

    /**
     * Two placeholders: links owned by the OCP cluster are removed, and so are links whose
     * ob_cluster_name belongs to an OB cluster registered under that OCP cluster in mc_ob_cluster.
     */
    private static final String DELETE_MC_OB_LINK_BY_OCP_CLUSTER_ID =
        "DELETE FROM mc_ob_cluster_obproxy WHERE ocp_cluster_id = ? OR ob_cluster_name IN "
            + "(SELECT ob_cluster_name FROM mc_ob_cluster WHERE ocp_cluster_id = ?)";

    /**
     * EXISTS yields 0 or 1, which the query maps to a Boolean.
     */
    private static final String SELECT_EXISTS_OBPROXY_CLUSTER =
        "SELECT EXISTS(SELECT * FROM mc_obproxy_cluster WHERE name = ?)";

    /**
     * The join requires both ids to match; DISTINCT collapses several links to the same proxy
     * cluster into one name, and a link with no matching proxy cluster row yields a null name.
     */
    private static final String CS_SELECT_NAME_BY_LINKED_OB_CLUSTER =
        "SELECT DISTINCT b.name"
            + " FROM mc_ob_cluster_obproxy a"
            + " LEFT JOIN mc_obproxy_cluster b"
            + " ON a.obproxy_cluster_id = b.obproxy_cluster_id AND a.ocp_cluster_id = b.ocp_cluster_id"
            + " WHERE a.ob_cluster_name = ?";

    /**
     * Every statement in this class runs through this single template against the metadata
     * database.
     */
    private final OcpMetadbConnectTemplate connectTemplate;

    public McObProxyClusterOperationManager(OcpMetadbConnectTemplate connectTemplate) {
        this.connectTemplate = connectTemplate;
    }

    /**
     * Builds a private template from connection properties instead of sharing one supplied by the
     * caller.
     */
    public McObProxyClusterOperationManager(OcpMetadbConnectProperties connectProperties) {
        this.connectTemplate = new OcpMetadbConnectTemplate(connectProperties);
    }

    /**
     * The three positional values follow the column order of SAVE_MC_OB_PROXY_CLUSTER: ocp id,
     * proxy cluster id, name.
     */
    public void saveMcObProxyCluster(McObProxyCluster mcObProxyCluster) {
        log.info("Save mc ob proxy cluster: {}", mcObProxyCluster);
        connectTemplate.update(SAVE_MC_OB_PROXY_CLUSTER, mcObProxyCluster.getOcpClusterId(),
            mcObProxyCluster.getObproxyClusterId(), mcObProxyCluster.getName());
    }

    public void saveMcObLink(McObLink mcObLink) {
        log.info("Save mc ob link:{}", mcObLink);
        connectTemplate.update(SAVE_MC_OB_LINK, mcObLink.getOcpClusterId(), mcObLink.getObproxyClusterId(),
            mcObLink.getObClusterName(), mcObLink.getObClusterId());
    }

    public List<McObProxyCluster> listMcObProxyClusterByObClusterName(String obClusterName) {
        // BeanPropertyRowMapper maps underscore column names onto camel-case properties, e.g.
        // obproxy_cluster_id fills obproxyClusterId.
        return connectTemplate.query(SELECT_MC_OB_PROXY_CLUSTER_BY_OB_CLUSTER_NAME,
            new Object[] {obClusterName}, new BeanPropertyRowMapper<>(McObProxyCluster.class));
    }

    /**
     * Returns null when no row matches, so callers must check before dereferencing.
     */
    public McObProxyCluster getMcObProxyCluster(Long ocpClusterId, Long obproxyClusterId) {
        List<McObProxyCluster> clusters = connectTemplate.query(SELECT_MC_OB_PROXY_CLUSTER, new Object[] {
            ocpClusterId, obproxyClusterId
        }, new BeanPropertyRowMapper<>(McObProxyCluster.class));
        return CollectionUtils.isEmpty(clusters) ? null : clusters.get(0);
    }

    public List<McObProxyCluster> listAllMcObProxyClusters() {
        return connectTemplate.query(SELECT_ALL_MC_OB_PROXY_CLUSTER,
            new BeanPropertyRowMapper<>(McObProxyCluster.class));
    }

    public List<McObProxyCluster> listMcObProxyClusters(Long ocpClusterId) {
        return connectTemplate.query(SELECT_ALL_MC_OB_PROXY_CLUSTER_BY_OCP_CLUSTER_ID, new Object[] {ocpClusterId},
            new BeanPropertyRowMapper<>(McObProxyCluster.class));
    }

    /**
     * All four values must match; null when none does.
     */
    public McObLink getMcObLink(Long ocpClusterId, Long obProxyClusterId, String clusterName, Long obClusterId) {
        List<McObLink> mcObLinks = connectTemplate.query(SELECT_MC_OB_LINK,
            new Object[] {ocpClusterId, obProxyClusterId, clusterName, obClusterId},
            new BeanPropertyRowMapper<>(McObLink.class));
        return CollectionUtils.isEmpty(mcObLinks) ? null : mcObLinks.get(0);
    }

    public List<McObLink> listMcObLinks(Long ocpClusterId, Long obproxyClusterId) {
        return connectTemplate.query(SELECT_MC_OB_LINK_BY_OCP_CLUSTER_ID_AND_OB_PROXY_CUSTER_ID,
            new Object[] {ocpClusterId, obproxyClusterId}, new BeanPropertyRowMapper<>(McObLink.class));
    }

    /**
     * Removes only the proxy cluster row; its links in mc_ob_cluster_obproxy stay until a
     * deleteMcObLink variant is called.
     */
    public void deleteMcObProxyCluster(Long ocpClusterId, Long obproxyClusterId) {
        log.info("Delete mc obproxy cluster, ocp cluster id:{}, obproxy cluster id:{}",
            ocpClusterId, obproxyClusterId);
        connectTemplate.update(DELETE_MC_OB_PROXY_CLUSTER_BY_OCP_CLUSTER_ID_AND_OBPROXY_CLUSTER_ID,
            ocpClusterId, obproxyClusterId);
    }

    public void deleteMcObProxyClusterByOcpClusterId(Long ocpClusterId) {
        log.info("Delete mc obproxy cluster, ocp cluster id:{}", ocpClusterId);
        connectTemplate.update(DELETE_MC_OB_PROXY_CLUSTER_BY_OCP_CLUSTER_ID, ocpClusterId);
    }

    public void deleteMcObLink(Long ocpClusterId, Long obproxyClusterId) {
        log.info("Delete mc ob link, ocp cluster id:{}, obproxy cluster id:{}", ocpClusterId, obproxyClusterId);
        connectTemplate.update(DELETE_MC_OB_LINK_BY_OCP_CLUSTER_ID_AND_OBPROXY_CLUSTER_ID,
            ocpClusterId, obproxyClusterId);
    }

    /**
     * The id is passed twice because DELETE_MC_OB_LINK_BY_OCP_CLUSTER_ID has two placeholders, one
     * for the direct match and one for the mc_ob_cluster subquery.
     */
    public void deleteMcObLinkByOcpClusterId(Long ocpClusterId) {
        log.info("Delete mc ob link, ocp cluster id:{}", ocpClusterId);
        connectTemplate.update(DELETE_MC_OB_LINK_BY_OCP_CLUSTER_ID, ocpClusterId, ocpClusterId);
    }

    /**
     * Narrowest link delete: ocp id, proxy cluster id and OB cluster name must all match, while
     * the two-argument overload removes every link of the proxy cluster.
     */
    public void deleteMcObLink(Long ocpClusterId, Long obproxyClusterId, String obClusterName) {
        log.info("Delete mc ob link, ocp cluster id:{}, obproxy cluster id:{}, ob cluster name:{}", new Object[] {
                ocpClusterId, obproxyClusterId, obClusterName
        });
        connectTemplate.update(DELETE_MC_OB_LINK, ocpClusterId, obproxyClusterId, obClusterName);
    }

    /**
     * Keys on the OB side only, removing that OB cluster's links to proxy clusters of any OCP
     * cluster.
     */
    public void deleteMcObLink(String obClusterName, Long obClusterId) {
        log.info("Delete mc ob link, ob cluster name:{}, ob cluster id:{}", obClusterName, obClusterId);
        connectTemplate.update(DELETE_MC_OB_LINK_BY_OB_CLUSTER_NAME_AND_OB_CLUSTER_ID, obClusterName, obClusterId);
    }

    public List<McObLink> listMcObLinkByObClusterName(String obClusterName) {
        return connectTemplate.query(SELECT_MC_OB_LINK_BY_OB_CLUSTER_NAME, new Object[] {obClusterName},
            new BeanPropertyRowMapper<>(McObLink.class));
    }

    /**
     * Returns names of proxy clusters linked to the given OB cluster, one entry per distinct name.
     */
    public List<String> selectNamesByLinkedObCluster(String obClusterName) {
        return connectTemplate.queryForList(CS_SELECT_NAME_BY_LINKED_OB_CLUSTER,
            new Object[] {obClusterName}, String.class);
    }

    /**
     * Checks by name only, across all OCP clusters.
     */
    public boolean mcObProxyClusterExists(String obproxyClusterName) {
        return connectTemplate.queryForObject(SELECT_EXISTS_OBPROXY_CLUSTER, new Object[] {obproxyClusterName},
            Boolean.class);
    }

    /**
     * Empties mc_obproxy_cluster without touching link rows; call deleteAllMcObLink as well to
     * clear both tables.
     */
    public void deleteAllMcObProxyCluster() {
        log.info("Delete all mc obproxy clusters");
        connectTemplate.update(DELETE_ALL_MC_OBPROXY_CLUSTER);
    }

    public void deleteAllMcObLink() {
        log.info("Delete all mc ob links");
        connectTemplate.update(DELETE_ALL_MC_OB_LINK);
    }

}
