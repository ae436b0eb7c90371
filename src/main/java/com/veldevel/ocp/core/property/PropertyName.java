/*
 * Holds configuration property keys as string constants for the site URL, config site URL and
 * monitor database.
 */
package com.veldevel.ocp.core.property;

public interface PropertyName {

    static final String SITE_URL = "ocp.site.url";

    static final String CONFIG_SITE_URL = "ocp.config-url.site.url";

    static final String MONITORDB_HOST = "ocp.monitordb.host";
    static final String MONITORDB_PORT = "ocp.monitordb.port";

}
