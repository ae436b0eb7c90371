/*
 * Checks I18nService lookups of error-code messages in several locales. It also checks the JSON
 * output of a field marked @Internationalize, which should be written as the message text for the
 * current locale.
 */
package com.veldevel.ocp.core.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.i18n.LocaleContextHolder;

@SpringBootTest
class I18nServiceTest {

    @Autowired
    private I18nService i18nService;

    @Test
    void errorCodeMessageInEachLocale() {
        // The single argument fills the message's placeholder, giving "Organization dev does not
        // exist." in English.
        Object[] args = {"dev"};
        ErrorCodes code = ErrorCodes.ORGANIZATION_NOT_EXISTS;
        assertEquals("Organization dev does not exist.", i18nService.getLocalizedMessage(code, args, Locale.US));
        assertEquals("组织 dev 不存在。", i18nService.getLocalizedMessage(code, args, Locale.PRC));
        // No zh_TW bundle: the zh_CN text is converted to Traditional characters.
        assertEquals("組織 dev 不存在。", i18nService.getLocalizedMessage(code, args, Locale.TAIWAN));
    }

    @Test
    void everyErrorCodeHasAMessage() {
        for (ErrorCodes code : ErrorCodes.values()) {
            // The third argument of the assertion names the locale that failed.
            for (Locale locale : List.of(Locale.US, Locale.PRC, Locale.JAPAN)) {
                // A missing key falls back to the constant's name.
                assertNotEquals(code.toString(), i18nService.getLocalizedMessage(code, null, locale), locale.toString());
            }
        }
    }

    /**
     * The field holds a message key; serialization is expected to write the key's text instead of
     * the key.
     */
    static class Result {
        @Internationalize
        public String message = "error.iam.user.not.authenticated";
    }

    @Test
    void serializerWritesTheMessageOfTheKey() throws Exception {
        // A plain ObjectMapper with no module registered, so the translation must come from the
        // field's annotation itself.
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The locale is read from LocaleContextHolder when serializing, so switching it
            // between the two writes changes the output.
            LocaleContextHolder.setLocale(Locale.US);
            assertEquals("{\"message\":\"The user is not authenticated.\"}", mapper.writeValueAsString(new Result()));
            LocaleContextHolder.setLocale(Locale.TAIWAN);
            assertEquals("{\"message\":\"用戶未認證。\"}", mapper.writeValueAsString(new Result()));
        } finally {
            // Resetting prevents the locale set here from leaking into later tests on the same
            // thread.
            LocaleContextHolder.resetLocaleContext();
        }
    }
}
