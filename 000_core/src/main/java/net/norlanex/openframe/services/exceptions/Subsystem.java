package net.norlanex.openframe.services.exceptions;

/**
 * Subsystem where a SystemException was raised; the services name none of their own.
 */
public enum Subsystem {
}
