/*
 * Fields of a database license, each pairing a camelCase field name with a message key. JSON
 * writes and reads the message key, not the field name, and unmatched keys become UNKNOWN.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

@Getter
public enum ObLicenseInfoItem {

    CLUSTER_ID("clusterId", "ob.license.cluster.id"),

    END_USER("endUser", "ob.license.end.user"),

    LICENSE_ID("licenseId", "ob.license.id"),

    LICENSE_CODE("licenseCode", "ob.license.code"),

    LICENSE_TYPE("licenseType", "ob.license.type"),

    PRODUCT_TYPE("productType", "ob.license.product.type"),

    ISSUANCE_DATE("issuanceDate", "ob.license.issuance.date"),

    ACTIVATION_TIME("activationTime", "ob.license.activation.time"),

    EXPIRED_TIME("expiredTime", "ob.license.expired.time"),

    OPTIONS("options", "ob.license.options"),

    NODE_NUM("nodeNum", "ob.license.node.num"),

    UNKNOWN("unknown", "unknown");

    private final String fieldName;

    private final String i18nKey;

    ObLicenseInfoItem(String fieldName, String i18nKey) {
        this.fieldName = fieldName;
        this.i18nKey = i18nKey;
    }

    /**
     * Serialises to the message key, for example "ob.license.node.num" for NODE_NUM.
     */
    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(this.i18nKey);
    }

    /**
     * Looks up by message key, ignoring case. "OB.LICENSE.ID" gives LICENSE_ID, but the field name
     * "licenseId" gives UNKNOWN because fieldName is never compared.
     */
    @JsonCreator
    public static ObLicenseInfoItem fromValue(String value) {
        for (ObLicenseInfoItem option : ObLicenseInfoItem.values()) {
            if (StringUtils.equalsIgnoreCase(option.i18nKey, value)) {
                return option;
            }
        }
        return UNKNOWN;
    }

}
