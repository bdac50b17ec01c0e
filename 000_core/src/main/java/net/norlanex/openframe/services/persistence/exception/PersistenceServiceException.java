/*
 * Unchecked exception of the persistence service, built from a cause alone or from a cause with a
 * message key, arguments and layer.
 */
package net.norlanex.openframe.services.persistence.exception;

import net.norlanex.openframe.services.exceptions.ExceptionDetails;
import net.norlanex.openframe.services.exceptions.Layer;
import net.norlanex.openframe.services.exceptions.SystemException;

/**
 * System exception of the persistence service; keyed messages are keys of this package.
 */
public class PersistenceServiceException extends SystemException {

	private static final long serialVersionUID = 1L;

	public PersistenceServiceException(Throwable cause) {
		// The cast picks the ExceptionDetails constructor, because a bare null would match the
		// String one as well; with no details, getMessage falls back to the cause's toString().
		super(cause, (ExceptionDetails) null);
	}

	public PersistenceServiceException(Throwable cause, String messagePattern, Object[] arguments, Layer layer) {
		super(cause, messagePattern, arguments, layer);
	}
}
