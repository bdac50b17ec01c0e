package net.norlanex.openframe.services.exceptions;

/**
 * Base of the unchecked exceptions of the services. The message is a key (e.g.
 * "...merging.exception.template_already_set"); the key, its arguments, the layer and the
 * subsystem are kept as ExceptionDetails.
 */
public class SystemException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private ExceptionDetails details;

	public SystemException() {
		super();
	}

	public SystemException(Throwable cause, ExceptionDetails details) {
		super(cause);
		this.details = details;
	}

	public SystemException(ExceptionDetails details) {
		this.details = details;
	}

	public SystemException(String messagePattern) {
		this(messagePattern, null);
	}

	public SystemException(String messagePattern, Object[] arguments) {
		this(messagePattern, arguments, null);
	}

	public SystemException(String messagePattern, Object[] arguments, Layer layer) {
		this(messagePattern, arguments, layer, null);
	}

	public SystemException(String messagePattern, Object[] arguments, Layer layer, Subsystem subsystem) {
		this(new ExceptionDetails(messagePattern, arguments, layer, subsystem));
	}

	public SystemException(Throwable cause, String messagePattern) {
		this(cause, messagePattern, null);
	}

	public SystemException(Throwable cause, String messagePattern, Object[] arguments) {
		this(cause, messagePattern, arguments, null);
	}

	public SystemException(Throwable cause, String messagePattern, Object[] arguments, Layer layer) {
		this(cause, messagePattern, arguments, layer, null);
	}

	public SystemException(Throwable cause, String messagePattern, Object[] arguments, Layer layer, Subsystem subsystem) {
		this(cause, new ExceptionDetails(messagePattern, arguments, layer, subsystem));
	}

	public ExceptionDetails getExceptionDetails() {
		return details;
	}

	/**
	 * The message key; without details, the cause's description as RuntimeException gives it.
	 */
	@Override
	public String getMessage() {
		return details != null ? details.getMessagePattern() : super.getMessage();
	}
}
