// Stand-in for the maker's common IPUtils: "ip:port" text, with IPv6 addresses in brackets.
package com.veldevel.ocp.common.util;

public final class IPUtils {

    private IPUtils() {
    }

    /**
     * "1.2.3.4:2881" gives ["1.2.3.4", "2881"], "[::1]:2881" gives ["::1", "2881"]; text without
     * a port gives a one-element array.
     */
    public static String[] splitAddress(String address) {
        if (address.startsWith("[")) {
            int end = address.indexOf(']');
            String host = address.substring(1, end);
            return end + 1 < address.length() ? new String[] {host, address.substring(end + 2)} : new String[] {host};
        }
        int i = address.lastIndexOf(':');
        if (i < 0 || address.indexOf(':') != i) {
            return new String[] {address};
        }
        return new String[] {address.substring(0, i), address.substring(i + 1)};
    }

    public static String serverName(String ip, Integer port) {
        return (ip != null && ip.contains(":") ? "[" + ip + "]" : ip) + ":" + port;
    }
}
