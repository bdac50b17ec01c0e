package net.norlanex.openframe.services.i18n;

/**
 * Service to resolve internationalized messages.
 */
public interface I18nService {

    /**
     * Resolves a message.
     * @param code - the message code.
     * @param args - arguments filling the message's {0}, {1}... placeholders, can be null.
     * @return String the message in the current locale.
     */
    public String getMessage(String code, Object[] args);

}
