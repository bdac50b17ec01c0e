package net.norlanex.openframe.services.exceptions;

/**
 * Unchecked wrapper of a checked exception, so it can cross methods that do not declare it.
 */
public class WrappedCheckedException extends SystemException {

	private static final long serialVersionUID = 1L;

	public WrappedCheckedException(Throwable cause, String messagePattern) {
		super(cause, messagePattern);
	}
}
