/*
 * A checked exception that only wraps a cause; the gateway factory throws it when any step of
 * gateway setup fails.
 */
package net.norlanex.openframe.services.webservices.exception;

import net.norlanex.openframe.services.core.exception.CheckedException;

public class WebserviceException extends CheckedException {

	private static final long serialVersionUID = 1L;

	public WebserviceException(Throwable cause) {
		super(cause);
	}
}
