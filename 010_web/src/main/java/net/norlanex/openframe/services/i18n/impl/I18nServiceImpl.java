package net.norlanex.openframe.services.i18n.impl;

import net.norlanex.openframe.services.i18n.I18nService;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Implementation of the I18n Service over a Spring MessageSource.
 */
public class I18nServiceImpl implements I18nService {

    private MessageSource messageSource = null;

    /**
     * Resolves the message in the locale of the current thread (the request's one in a web
     * application, the default locale otherwise).
     */
    public String getMessage(String code, Object[] args) {
        return this.messageSource.getMessage(code, args, LocaleContextHolder.getLocale());
    }

    /**
     * @param messageSource The messageSource to set.
     */
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
}
