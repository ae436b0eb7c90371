// Stand-in for the maker's common StringUtils: the commons-lang3 string helpers.
package com.veldevel.ocp.common.util;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
