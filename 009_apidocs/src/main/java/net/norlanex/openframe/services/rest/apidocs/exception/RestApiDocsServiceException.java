package net.norlanex.openframe.services.rest.apidocs.exception;

import net.norlanex.openframe.services.core.exception.CheckedException;

/**
 * Checked exception that wraps the underlying cause of a failure while producing API documentation
 * files.
 */
public class RestApiDocsServiceException extends CheckedException {

	private static final long serialVersionUID = 1L;

	public RestApiDocsServiceException(Throwable cause) {
		super(cause);
	}

}
