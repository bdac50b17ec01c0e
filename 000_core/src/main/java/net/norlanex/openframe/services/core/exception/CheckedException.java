package net.norlanex.openframe.services.core.exception;

/**
 * Base of the checked exceptions of the services, wrapping either a message or a cause.
 */
public class CheckedException extends Exception {

	private static final long serialVersionUID = 1L;

	public CheckedException(String message) {
		super(message);
	}

	public CheckedException(Throwable cause) {
		super(cause);
	}
}
