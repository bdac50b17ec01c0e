/*
 * Gives mail failures their own exception type under SystemException. Each constructor only
 * forwards its arguments to the superclass constructor with the same parameter list. Handling of
 * messages, keys, parameters, layer, subsystem, details and cause is therefore left entirely to
 * SystemException.
 */
package net.norlanex.openframe.services.mail.exception;

import net.norlanex.openframe.services.exceptions.ExceptionDetails;
import net.norlanex.openframe.services.exceptions.Layer;
import net.norlanex.openframe.services.exceptions.Subsystem;

/**
 * Every send overload in MailService declares this type, so callers of the mail contract catch it
 * rather than the bare superclass.
 */
public class MailServiceException extends net.norlanex.openframe.services.exceptions.SystemException 
{

	public MailServiceException()
	{
		super();
	}

	public MailServiceException(Throwable cause, ExceptionDetails details)
	{
		super(cause, details);
	}

	public MailServiceException(ExceptionDetails details)
	{
		super(details);
	}

	public MailServiceException(String message)
	{
		super(message);
	}

	/**
	 * Object parameters[] is the C-style array declarator and means the same as Object[]
	 * parameters.
	 */
	public MailServiceException(String key, Object parameters[])
	{
		super(key, parameters);
	}

	public MailServiceException(String key, Object parameters[], Layer layer)
	{
		super(key, parameters, layer);
	}

	public MailServiceException(String key, Object parameters[], Layer layer, Subsystem subsystem)
	{
		super(key, parameters, layer, subsystem);
	}

	/**
	 * Its two arguments select a different superclass overload than the three-argument key form
	 * below.
	 */
	public MailServiceException(Throwable cause, String defaultMessage)
	{
		super(cause, defaultMessage);
	}

	public MailServiceException(Throwable cause, String key, Object parameters[])
	{
		super(cause, key, parameters);
	}

	public MailServiceException(Throwable cause, String key, Object parameters[], Layer layer)
	{
		super(cause, key, parameters, layer);
	}

	/**
	 * The widest form; the narrower cause-based forms drop subsystem, then layer, from the end.
	 */
	public MailServiceException(Throwable cause, String key, Object parameters[], Layer layer, Subsystem subsystem)
	{
		super(cause, key, parameters, layer, subsystem);
	}

}
