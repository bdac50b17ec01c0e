/*
 * Exception type for the dirty form subsystem; each constructor only forwards its arguments to the
 * matching SystemException constructor, so the superclass alone handles the cause, error code,
 * message arguments, Layer, Subsystem and ExceptionDetails. The package name of this class is also
 * the prefix of every error code that DirtyFormServiceImpl records, although that class reports
 * errors in an Errors object rather than throwing this exception.
 */
package net.norlanex.openframe.services.web.dirty.exception;

import net.norlanex.openframe.services.exceptions.ExceptionDetails;
import net.norlanex.openframe.services.exceptions.Layer;
import net.norlanex.openframe.services.exceptions.Subsystem;
import net.norlanex.openframe.services.exceptions.SystemException;

/**
 * A SystemException for the DirtyFormService Subsystem.
 */
public class DirtyFormServiceException extends SystemException {

    /**
     * Builds an exception with no code, cause or details, using the implicit no-argument
     * SystemException constructor.
     */
    public DirtyFormServiceException() {
    }

    public DirtyFormServiceException(Throwable cause, ExceptionDetails exceptionDetails) {
        super(cause, exceptionDetails);
    }

    public DirtyFormServiceException(ExceptionDetails exceptionDetails) {
        super(exceptionDetails);
    }

    public DirtyFormServiceException(String anErrorCode) {
        super(anErrorCode);
    }

    public DirtyFormServiceException(String anErrorCode, Object[] anErrorMessageArguments) {
        super(anErrorCode, anErrorMessageArguments);
    }

    public DirtyFormServiceException(String anErrorCode, Object[] anErrorMessageArguments, Layer aLayer) {
        super(anErrorCode, anErrorMessageArguments, aLayer);
    }

    public DirtyFormServiceException(String anErrorCode, Object[] anErrorMessageArguments, Layer aLayer, Subsystem aSubsystem) {
        super(anErrorCode, anErrorMessageArguments, aLayer, aSubsystem);
    }

    /**
     * The overloads that take a cause first match the code-only overloads, adding the throwable
     * that led to the error.
     */
    public DirtyFormServiceException(Throwable cause, String anErrorCode) {
        super(cause, anErrorCode);
    }

    public DirtyFormServiceException(Throwable cause, String anErrorCode, Object[] anErrorMessageArguments) {
        super(cause, anErrorCode, anErrorMessageArguments);
    }

    public DirtyFormServiceException(Throwable cause, String anErrorCode, Object[] anErrorMessageArguments, Layer aLayer) {
        super(cause, anErrorCode, anErrorMessageArguments, aLayer);
    }

    public DirtyFormServiceException(Throwable cause, String anErrorCode, Object[] anErrorMessageArguments, Layer aLayer, Subsystem aSubsystem) {
        super(cause, anErrorCode, anErrorMessageArguments, aLayer, aSubsystem);
    }

}
