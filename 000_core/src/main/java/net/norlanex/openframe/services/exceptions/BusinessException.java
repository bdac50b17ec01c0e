package net.norlanex.openframe.services.exceptions;

import net.norlanex.openframe.services.core.exception.CheckedException;

/**
 * Checked exception that a business object throws when a business rule is broken.
 */
public class BusinessException extends CheckedException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
