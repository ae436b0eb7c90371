/*
 * Resolves localized messages from the Spring MessageSource, taking the locale either explicitly
 * or from the current user via AuthenticationFacade. Every lookup ends in one of the two
 * getMessage methods, which first turn the arguments into strings. For zh_TW, a key missing from
 * the Taiwan bundle is read from the PRC bundle and converted to traditional characters with
 * OpenCC. The defaultValue variant returns a fallback for a missing key, while the other can throw
 * NoSuchMessageException.
 */
package com.veldevel.ocp.core.i18n;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.security.AuthenticationFacade;

import java.util.Arrays;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.stereotype.Service;

@Service
public class I18nService {

    @Autowired
    private MessageSource messageSource;

    @Autowired
    private AuthenticationFacade iAuthenticationFacade;

    public String getLocalizedMessage(ErrorCode errorCode, Object... args) {
        // The locale comes from the current user, so this overload relies on AuthenticationFacade
        // being able to resolve one in the calling context.
        return getLocalizedMessage(errorCode, args, iAuthenticationFacade.currentLocale());
    }

    public String getLocalizedMessage(ErrorCode errorCode, Object[] args, Locale locale) {
        // The error code's toString() serves as the default, so a missing key yields that string
        // instead of an exception.
        return getMessage(errorCode.getKey(), args, errorCode.toString(), locale);
    }

    public String getLocalizedMessage(String key, Object[] args, Locale locale) {
        return getMessage(key, args, locale);
    }

    public String i18n(String key, Object... args) {
        // Keys that StringUtils.isEmpty rejects are returned untouched without a lookup; otherwise
        // the key itself is the default, so an unknown key comes back unchanged.
        if (StringUtils.isEmpty(key)) {
            return key;
        }
        return getMessage(key, args, key,
                iAuthenticationFacade.currentLocale());
    }

    public String getMessage(String key, Object[] args, String defaultValue, Locale locale) {
        Object[] strArgs = args;
        // Arguments are stringified so that MessageFormat inserts them as plain text; for example,
        // the Integer 1234 stays "1234" instead of being formatted as "1,234".
        if (null != args) {
            strArgs = Arrays.stream(args).map(String::valueOf).toArray();
        }
        if (Locale.JAPAN.equals(locale)) {
            return messageSource.getMessage(key, strArgs, defaultValue, Locale.JAPAN);
        } else {
            if (Locale.TAIWAN.equals(locale)) {
                // With a null default, a missing Taiwan key returns null instead of throwing,
                // which routes control into the PRC fallback.
                String message = messageSource.getMessage(key, strArgs, null, Locale.TAIWAN);
                // Comparing with defaultValue also treats a Taiwan message that equals the default
                // as missing.
                if (message != null && !message.equals(defaultValue)) {
                    return message;
                } else {
                    message = messageSource.getMessage(key, strArgs, defaultValue, Locale.PRC);
                    // If the PRC lookup also fell back to defaultValue, that value is returned
                    // unconverted, so an error code's toString() is not run through OpenCC.
                    if (StringUtils.equals(message, defaultValue)) {
                        return message;
                    } else {
                        return ZhConverterUtil.convertToTraditional(message);
                    }
                }
            } else {
                return messageSource.getMessage(key, strArgs, defaultValue, locale);
            }
        }
    }

    public String getMessage(String key, Object[] args, Locale locale) {
        Object[] strArgs = args;
        if (null != args) {
            strArgs = Arrays.stream(args).map(String::valueOf).toArray();
        }
        if (Locale.JAPAN.equals(locale)) {
            return messageSource.getMessage(key, strArgs, Locale.JAPAN);
        } else if (Locale.TAIWAN.equals(locale)) {
            // A missing Taiwan key throws, and the catch retries in the PRC bundle; if the key is
            // missing there too, NoSuchMessageException propagates to the caller.
            try {
                return messageSource.getMessage(key, strArgs, Locale.TAIWAN);
            } catch (NoSuchMessageException ignored) {
                String message = messageSource.getMessage(key, strArgs, Locale.PRC);
                return ZhConverterUtil.convertToTraditional(message);
            }
        }
        return messageSource.getMessage(key, strArgs, locale);
    }

    /**
     * Varargs overload with the locale first; it gives the same result as the array form.
     */
    public String getMessage(String key, Locale locale, Object... args) {
        return getMessage(key, args, locale);
    }
}
