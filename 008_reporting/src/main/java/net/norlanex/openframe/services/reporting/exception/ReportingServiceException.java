/*
 * A checked exception for reporting failures, built from a message or from a wrapped cause, as
 * JasperPrintBuilder does for compile and fill errors.
 */
package net.norlanex.openframe.services.reporting.exception;

import net.norlanex.openframe.services.core.exception.CheckedException;

public class ReportingServiceException extends CheckedException {
	private static final long serialVersionUID = 1L;

	public ReportingServiceException(String message) {
		super(message);
	}
	
	public ReportingServiceException(Throwable e) {
		super(e);
	}
}
