package net.norlanex.openframe.services.merging.exception;

import net.norlanex.openframe.services.exceptions.SystemException;

/**
 * System exception of the merging service; the message is a key of this package.
 */
public class MergingServiceException extends SystemException {

	private static final long serialVersionUID = 1L;

	public MergingServiceException(String messagePattern) {
		super(messagePattern);
	}
}
