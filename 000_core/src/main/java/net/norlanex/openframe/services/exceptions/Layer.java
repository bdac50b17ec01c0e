package net.norlanex.openframe.services.exceptions;

/**
 * Layer of the application where a SystemException was raised.
 */
public enum Layer {
	SERVICES
}
