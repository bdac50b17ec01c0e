package net.norlanex.openframe.services.validation.exception;

import net.norlanex.openframe.services.exceptions.SystemException;

/**
 * A SystemException for the validation services; the message is a key of this package.
 */
public class ValidationServiceException extends SystemException {

    private static final long serialVersionUID = 1L;

    public ValidationServiceException(Throwable cause, String anErrorCode, Object[] anErrorMessageArguments) {
        super(cause, anErrorCode, anErrorMessageArguments);
    }
}
