/*
 * Checked error for barcode failures: a message for unsupported formats, or a wrapped encoding or
 * I/O cause.
 */
package net.norlanex.openframe.services.barcode.exception;

import net.norlanex.openframe.services.core.exception.CheckedException;

public class BarcodeServiceException extends CheckedException {

	private static final long serialVersionUID = 1L;

	public BarcodeServiceException(String msg) {
		super(msg);
	}

	public BarcodeServiceException(Throwable t) {
		super(t);
	}
}
