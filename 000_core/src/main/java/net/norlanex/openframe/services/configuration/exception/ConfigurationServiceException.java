/*
 * Unchecked exception of the configuration service, thrown with a cause and a message key.
 */
package net.norlanex.openframe.services.configuration.exception;

import net.norlanex.openframe.services.exceptions.SystemException;

/**
 * System exception of the configuration service.
 */
public class ConfigurationServiceException extends SystemException {

	private static final long serialVersionUID = 1L;

	/**
	 * The key goes into ExceptionDetails with no arguments, layer or subsystem.
	 */
	public ConfigurationServiceException(Throwable cause, String messagePattern) {
		super(cause, messagePattern);
	}
}
