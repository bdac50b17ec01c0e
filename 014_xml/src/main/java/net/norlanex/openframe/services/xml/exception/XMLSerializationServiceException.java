/*
 * Defines the exception type of the XML serialization service. It adds no state or behaviour of
 * its own, and every constructor passes its arguments unchanged to the matching SystemException
 * constructor. Callers pick an overload according to which of cause, details, message pattern with
 * arguments, layer and subsystem they have at hand.
 */
package net.norlanex.openframe.services.xml.exception;

import net.norlanex.openframe.services.exceptions.ExceptionDetails;
import net.norlanex.openframe.services.exceptions.Layer;
import net.norlanex.openframe.services.exceptions.Subsystem;
import net.norlanex.openframe.services.exceptions.SystemException;

/**
* Exception of the XML serialization service.
* 
* 
*/
public class XMLSerializationServiceException extends SystemException {

	/**
	 * The value is fixed, so serialized instances stay compatible while it is kept; changing it
	 * makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * Default constructor.
     */
    public XMLSerializationServiceException() {
        super();
    }

    /**
     * @param cause Throwable cause
     * @param details ExceptionDetails
     */
    public XMLSerializationServiceException(Throwable cause, ExceptionDetails details) {
        super(cause, details);
    }

    public XMLSerializationServiceException(ExceptionDetails details) {
        super(details);
    }

    public XMLSerializationServiceException(String messagePattern) {
        super(messagePattern);
    }

    /**
     * The arguments array goes to the superclass together with messagePattern, and the superclass
     * decides how they are combined.
     */
    public XMLSerializationServiceException(String messagePattern, Object[] arguments) {
        super(messagePattern, arguments);
    }

    public XMLSerializationServiceException(String messagePattern, Object[] arguments, Layer layer) {
        super(messagePattern, arguments, layer);
    }

    public XMLSerializationServiceException(String messagePattern, Object[] arguments, Layer layer, Subsystem subsystem) {
        super(messagePattern, arguments, layer, subsystem);
    }

    /**
     * The overloads that start with a Throwable pass the underlying failure on together with the
     * message.
     */
    public XMLSerializationServiceException(Throwable cause, String messagePattern) {
        super(cause, messagePattern);
    }

    public XMLSerializationServiceException(Throwable cause, String messagePattern, Object[] arguments) {
        super(cause, messagePattern, arguments);
    }

    public XMLSerializationServiceException(Throwable cause, String messagePattern, Object[] arguments, Layer layer) {
        super(cause, messagePattern, arguments, layer);
    }

    public XMLSerializationServiceException(Throwable cause, String messagePattern, Object[] arguments, Layer layer, Subsystem subsystem) {
        super(cause, messagePattern, arguments, layer, subsystem);
    }


}
