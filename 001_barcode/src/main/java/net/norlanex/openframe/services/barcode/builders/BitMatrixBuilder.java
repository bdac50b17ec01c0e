/*
 * Turns a text payload into a zxing BitMatrix using the writer that matches the requested barcode
 * format, and can stream that matrix out as an image file. The constructor only stores contents,
 * format and size. build chooses a new writer and encodes, and writeToStream runs build before
 * rendering the result. Formats with no writer here and encoding failures both surface as
 * BarcodeServiceException, so callers handle one checked type.
 */
package net.norlanex.openframe.services.barcode.builders;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import net.norlanex.openframe.services.barcode.exception.BarcodeServiceException;

public class BitMatrixBuilder {
	private String contents;
	private BarcodeFormat format;
	private int width;
	private int height;
	/**
	 * Handed unchanged to the writer's encode call as its encoding options.
	 */
	private Map<EncodeHintType, ?> hints;
	/**
	 * Stores the values only; nothing is validated or encoded until build is called.
	 */
	public BitMatrixBuilder(String contents, BarcodeFormat format, int width, int height) {
		super();
		this.contents = contents;
		this.format = format;
		this.width = width;
		this.height = height;
	}
	public BitMatrix build() throws BarcodeServiceException {
		// Get the writer
		Writer writer = null;
    	// A null format makes this switch throw NullPointerException, not BarcodeServiceException.
    	switch(format) {
		case AZTEC:
			writer = new AztecWriter();
			break;
		case CODABAR:
			writer = new CodaBarWriter();
			break;
		case CODE_128:
			writer = new Code128Writer();
			break;
		case CODE_39:
			writer = new Code39Writer();
			break;
		case CODE_93:
			// Formats without a writer in this switch fail before any encoding is attempted.
			throw new BarcodeServiceException(format+" has not writer");
		case DATA_MATRIX:
			writer = new DataMatrixWriter();
			break;
		case EAN_13:
			writer = new EAN13Writer();
			break;
		case EAN_8:
			writer = new EAN8Writer();
			break;
		case ITF:
			writer = new ITFWriter();
			break;
		case MAXICODE:
			throw new BarcodeServiceException(format+" has not writer");
		case PDF_417:
			writer = new PDF417Writer();
			break;
		case QR_CODE:
			writer = new QRCodeWriter();
			break;
		case RSS_14:
			throw new BarcodeServiceException(format+" has not writer");
		case RSS_EXPANDED:
			throw new BarcodeServiceException(format+" has not writer");
		case UPC_A:
			writer = new UPCAWriter();
			break;
		case UPC_E:
			throw new BarcodeServiceException(format+" has not writer");
		case UPC_EAN_EXTENSION:
			throw new BarcodeServiceException(format+" has not writer");
		// Covers any BarcodeFormat constant not named in the cases above.
		default:
			throw new BarcodeServiceException(format+" has not writer");
    	}
    	// Create the matrix
    	try {
			// WriterException and IllegalArgumentException, e.g. contents the format cannot
			// encode, are rethrown as BarcodeServiceException.
			return writer.encode(contents, format, width, height, hints);
    	} catch (WriterException | IllegalArgumentException e) {
			throw new BarcodeServiceException(e);
		}
	}
	/**
	 * Encodes through build, so each call re-encodes; I/O errors from rendering are wrapped, while
	 * build's own BarcodeServiceException passes through unchanged.
	 */
	public void writeToStream(OutputStream outputStream, Format format) throws BarcodeServiceException {
		try {
			BitMatrix bitMatrix = build();
			// Here format is the image Format parameter, which shadows the barcode format field
			// that build reads; PNG, for example, passes "png".
			MatrixToImageWriter.writeToStream(bitMatrix, format.extension, outputStream);
		} catch (IOException e) {
			throw new BarcodeServiceException(e);
		}		
	}
	/**
	 * Formats supported by zxing that we can use to write the image to the stream
	 */
	public enum Format{
		JPEG("jpeg"),
		PNG("png"),
		BMP("bmp"),
		WBMP("wbmp"),
		GIF("gif");
		/**
		 * Lower-case image type name passed to MatrixToImageWriter.
		 */
		private String extension;
		private Format(String extension) {
			this.extension = extension;
		}
	}
}
