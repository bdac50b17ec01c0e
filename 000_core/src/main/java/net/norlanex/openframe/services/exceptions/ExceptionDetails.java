package net.norlanex.openframe.services.exceptions;

/**
 * What a SystemException tells about itself: the message key, its arguments, the layer and the
 * subsystem.
 */
public class ExceptionDetails implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String messagePattern;
	private Object[] arguments;
	private Layer layer;
	private Subsystem subsystem;

	public ExceptionDetails(String messagePattern, Object[] arguments, Layer layer, Subsystem subsystem) {
		this.messagePattern = messagePattern;
		this.arguments = arguments;
		this.layer = layer;
		this.subsystem = subsystem;
	}

	public String getMessagePattern() {
		return messagePattern;
	}

	public Object[] getArguments() {
		return arguments;
	}

	public Layer getLayer() {
		return layer;
	}

	public Subsystem getSubsystem() {
		return subsystem;
	}
}
