/*
 * Checks BitMatrixBuilder from the outside: each listed symbology yields a matrix with set
 * modules, and each output Format yields an image that ImageIO decodes at the requested size. An
 * unsupported symbology, or contents its symbology cannot encode, must end in
 * BarcodeServiceException.
 */
package net.norlanex.openframe.services.barcode.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.norlanex.openframe.services.barcode.exception.BarcodeServiceException;

import org.junit.Test;

public class BitMatrixBuilderTest {

	@Test
	public void buildsAMatrixForEachFormatWithAWriter() throws Exception {
		// A LinkedHashMap keeps the formats in the listed order, and each content is chosen to fit
		// its symbology, e.g. digits only for EAN, UPC and ITF.
		Map<BarcodeFormat, String> contents = new LinkedHashMap<BarcodeFormat, String>();
		contents.put(BarcodeFormat.AZTEC, "openframe");
		contents.put(BarcodeFormat.CODABAR, "A123456B");
		contents.put(BarcodeFormat.CODE_128, "openframe-128");
		contents.put(BarcodeFormat.CODE_39, "OPENFRAME");
		contents.put(BarcodeFormat.DATA_MATRIX, "openframe");
		contents.put(BarcodeFormat.EAN_13, "5901234123457");
		contents.put(BarcodeFormat.EAN_8, "96385074");
		contents.put(BarcodeFormat.ITF, "12345678");
		contents.put(BarcodeFormat.PDF_417, "openframe");
		contents.put(BarcodeFormat.QR_CODE, "openframe");
		contents.put(BarcodeFormat.UPC_A, "036000291452");
		for (Map.Entry<BarcodeFormat, String> entry : contents.entrySet()) {
			BitMatrix matrix = new BitMatrixBuilder(entry.getValue(), entry.getKey(), 200, 100).build();
			// getTopLeftOnBit gives the coordinates of the first set module, or null on an empty
			// matrix, which would fail here with a NullPointerException instead of the assertion
			// message.
			assertTrue(entry.getKey() + " has black modules", matrix.getWidth() > 0 && matrix.getHeight() > 0
					&& matrix.get(matrix.getTopLeftOnBit()[0], matrix.getTopLeftOnBit()[1]));
		}
	}

	@Test
	public void writesAnImageInEachFormatReadableBack() throws Exception {
		for (BitMatrixBuilder.Format format : BitMatrixBuilder.Format.values()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The 120 by 90 request is checked against the decoded image, so every Format must
			// keep the exact width and height.
			new BitMatrixBuilder("openframe", BarcodeFormat.QR_CODE, 120, 90).writeToStream(out, format);
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
			assertEquals(format + " width", 120, image.getWidth());
			assertEquals(format + " height", 90, image.getHeight());
		}
	}

	@Test
	public void formatsWithoutWriterAndUnencodableContentsFail() {
		assertFails(new BitMatrixBuilder("12345", BarcodeFormat.CODE_93, 100, 50));
		assertFails(new BitMatrixBuilder("letters", BarcodeFormat.EAN_13, 100, 50));
	}

	private static void assertFails(BitMatrixBuilder builder) {
		// PNG is used only to reach the encoding step, and the empty catch below is the passing
		// path.
		try {
			builder.writeToStream(new ByteArrayOutputStream(), BitMatrixBuilder.Format.PNG);
			fail("BarcodeServiceException expected");
		} catch (BarcodeServiceException expected) {
		}
	}
}
