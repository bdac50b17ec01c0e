/*
 * Checks CodiBarres through its outputs. Both getCodiBarres overloads must render PNG bytes of the
 * same size, with a white background and the barcode's text turned off. main must write five named
 * PNG files under the static PATH.
 */
package net.norlanex.openframe.services.codiBarres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodiBarresTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void bothOverloadsGiveACode128PngOnWhiteWithoutText() throws Exception {
		Barcode barcode = BarcodeFactory.createCode128("OPENFRAME-128");
		// The Barcode passed in must come back with text drawing off, and the String overload must
		// give an image of the same size for the same Code 128 text.
		BufferedImage fromBarcode = png(CodiBarres.getCodiBarres(barcode).toByteArray());
		BufferedImage fromString = png(CodiBarres.getCodiBarres("OPENFRAME-128").toByteArray());

		assertFalse(barcode.isDrawingText());
		assertEquals(Color.WHITE.getRGB(), fromString.getRGB(0, 0));
		assertEquals(fromBarcode.getWidth(), fromString.getWidth());
		assertEquals(fromBarcode.getHeight(), fromString.getHeight());
	}

	@Test
	public void mainWritesTheFivePngsUnderPath() throws Exception {
		// PATH is static and is given a trailing separator here, and the files are then looked up
		// directly in the temporary folder.
		CodiBarres.PATH = folder.getRoot().getPath() + File.separator;
		CodiBarres.main(new String[0]);
		for (String name : new String[] { "barcodeEAN128", "barcode128", "barcode128A", "barcode128B", "barcode128C" }) {
			assertNotNull(name, ImageIO.read(new File(folder.getRoot(), name + ".png")));
		}
	}

	private static BufferedImage png(byte[] bytes) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
		assertNotNull(image);
		return image;
	}
}
