package com.veldevel.ocp.core.i18n;

public interface ErrorCode {

    /**
     * Get error code
     *
     * @return error code
     */
    String getCode();

    /**
     * Numeric counterpart of getCode; SUCCESS uses 0 for both.
     */
    Integer getCompatibleCode();

    /**
     * Get message key, for internationalization
     *
     * @return message key
     */
    String getKey();

    /**
     * Shared success code: code "0", compatible code 0, message key error.common.success.
     */
    ErrorCode SUCCESS = new ErrorCode() {
        @Override
        public String getCode() {
            return "0";
        }

        @Override
        public Integer getCompatibleCode() {
            return 0;
        }

        @Override
        public String getKey() {
            return "error.common.success";
        }
    };
}
