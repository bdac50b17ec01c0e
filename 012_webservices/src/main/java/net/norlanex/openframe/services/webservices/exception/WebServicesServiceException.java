/*
 * Signals failures in the web-services subsystem, and each constructor passes its arguments
 * unchanged to the SystemException constructor of the same shape. The locators in this document
 * use the (cause, message) form, where the message is a key such as
 * openFrame.services.WebServices.lookup_failed and the cause keeps the underlying error.
 */
package net.norlanex.openframe.services.webservices.exception;

import net.norlanex.openframe.services.exceptions.ExceptionDetails;
import net.norlanex.openframe.services.exceptions.Layer;
import net.norlanex.openframe.services.exceptions.Subsystem;
import net.norlanex.openframe.services.exceptions.SystemException;

public class WebServicesServiceException extends SystemException {
    
    /**
     * Creates a new instance of WebServicesServiceException
     */
    public WebServicesServiceException() {
    }

    /**
     * Keeps the underlying error together with prebuilt ExceptionDetails instead of a message key.
     */
    public WebServicesServiceException(Throwable cause, ExceptionDetails details) {
        super(cause, details);
    }

    public WebServicesServiceException(ExceptionDetails details) {
        super(details);
    }

    public WebServicesServiceException(java.lang.String message) {
        super(message);
    }

    /**
     * The params are handed to SystemException along with the message, and that class decides how
     * they are applied.
     */
    public WebServicesServiceException(java.lang.String message, java.lang.Object[] params) {
        super(message, params);
    }

    public WebServicesServiceException(java.lang.String message, java.lang.Object[] params, Layer layer) {
        super(message, params, layer);
    }

    public WebServicesServiceException(java.lang.String message, java.lang.Object[] params, Layer layer, Subsystem subsystem) {
        super(message, params, layer, subsystem);
    }

    public WebServicesServiceException(java.lang.Throwable cause, java.lang.String message) {
        super(cause, message);
    }

    public WebServicesServiceException(java.lang.Throwable cause, java.lang.String message, java.lang.Object[] params) {
        super(cause, message, params);
    }

    public WebServicesServiceException(java.lang.Throwable cause, java.lang.String message, java.lang.Object[] params, Layer layer) {
        super(cause, message, params, layer);
    }

    public WebServicesServiceException(java.lang.Throwable cause, java.lang.String message, java.lang.Object[] params, Layer layer, Subsystem subsystem) {
        super(cause, message, params, layer, subsystem);
    }
}
