package net.norlanex.openframe.services.merging.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Classe auxiliar .
 */
public class FileUtil {

	/** Logger. */
	private static Logger log = Logger.getLogger(FileUtil.class);

	/** HashMap de tipus de fitxers i extensions. */
	private static HashMap<String, String> mimeTypesOO = new HashMap<String, String>();

	/**
	 * Constructor.
	 * 
	 */
	public FileUtil() {
	}

	/**
	 * Retorna la taula de tipus de documnets.
	 * 
	 * @return HashMap de tipus de documnets
	 */
	public static HashMap getMimeTypesOpenOffice() {
		// Refills the shared map on every call. Repeated puts of the same pairs leave it
		// unchanged, so the returned table always holds every entry below. Keys are content types
		// and values are the extensions images get inside the document.
		mimeTypesOO.put("image/x-svm", "svm");
		mimeTypesOO.put("application/x-go-sgf", "png");
		mimeTypesOO.put("image/jpeg", "jpg");
		mimeTypesOO.put("image/pjpeg", "jpg");
		mimeTypesOO.put("image/tiff", "tif");
		mimeTypesOO.put("image/x-tiff", "tif");
		mimeTypesOO.put("image/png", "png");
		mimeTypesOO.put("application/png", "png");
		mimeTypesOO.put("application/x-png", "png");
		mimeTypesOO.put("image/x-photoshop", "png");
		mimeTypesOO.put("image/photoshop", "png");
		mimeTypesOO.put("image/psd", "png");
		mimeTypesOO.put("application/photoshop", "png");
		mimeTypesOO.put("application/psd", "png");
		mimeTypesOO.put("zz-application/zz-winassoc-psd", "png");
		mimeTypesOO.put("image/gif", "gif");
		mimeTypesOO.put("image/x-xbitmap", "gif");
		mimeTypesOO.put("image/gi_", "gif");
		mimeTypesOO.put("application/pcx", "png");
		mimeTypesOO.put("application/x-pcx", "png");
		mimeTypesOO.put("image/pcx", "png");
		mimeTypesOO.put("image/x-pc-paintbrush", "png");
		mimeTypesOO.put("image/x-pcx", "png");
		mimeTypesOO.put("zz-application/zz-winassoc-pcx", "png");
		// A later put replaces an earlier one for the same key, so image/x-xbitmap ends up mapped
		// to png, not the gif set above.
		mimeTypesOO.put("image/x-xbitmap", "png");
		mimeTypesOO.put("image/pict", "pct");
		mimeTypesOO.put("application/emf", "wmf");
		mimeTypesOO.put("application/x-emf", "wmf");
		mimeTypesOO.put("image/x-emf", "wmf");
		mimeTypesOO.put("image/x-mgx-emf", "wmf");
		mimeTypesOO.put("application/dxf", "svm");
		mimeTypesOO.put("application/x-autocad", "svm");
		mimeTypesOO.put("application/x-dxf", "svm");
		mimeTypesOO.put("drawing/x-dxf", "svm");
		mimeTypesOO.put("image/vnd.dxf", "svm");
		mimeTypesOO.put("image/x-autocad", "svm");
		mimeTypesOO.put("image/x-dxf", "svm");
		mimeTypesOO.put("zz-application/zz-winassoc-dxf", "svm");
		mimeTypesOO.put("image/x-cmu-raster", "png");
		mimeTypesOO.put("application/ras", "png");
		mimeTypesOO.put("application/x-ras", "png");
		mimeTypesOO.put("image/ras", "png");
		mimeTypesOO.put("image/portable bitmap", "png");
		mimeTypesOO.put("image/x-portable-bitmap", "png");
		mimeTypesOO.put("image/pbm", "png");
		mimeTypesOO.put("image/x-pbm", "png");
		mimeTypesOO.put("image/pcd", "png");
		mimeTypesOO.put("image/x-photo-cd", "png");
		mimeTypesOO.put("image/x-portable-graymap", "png");
		mimeTypesOO.put("image/x-pgm", "png");
		mimeTypesOO.put("application/postscript", "svm");
		mimeTypesOO.put("application/eps", "svm");
		mimeTypesOO.put("application/x-eps", "svm");
		mimeTypesOO.put("image/eps", "svm");
		mimeTypesOO.put("image/x-eps", "svm");
		mimeTypesOO.put("image/bmp", "png");
		mimeTypesOO.put("image/x-bmp", "png");
		mimeTypesOO.put("image/x-bitmap", "png");
		mimeTypesOO.put("image/x-win-bitmap", "png");
		mimeTypesOO.put("image/x-windows-bmp", "png");
		mimeTypesOO.put("image/ms-bmp", "png");
		mimeTypesOO.put("image/x-ms-bmp", "png");
		mimeTypesOO.put("application/bmp", "png");
		mimeTypesOO.put("application/x-bmp", "png");
		mimeTypesOO.put("application/x-win-bitmap", "png");
		mimeTypesOO.put("image/x-portable-pixmap", "png");
		mimeTypesOO.put("application/ppm", "png");
		mimeTypesOO.put("application/x-ppm", "png");
		mimeTypesOO.put("image/x-p", "png");
		mimeTypesOO.put("image/x-ppm", "png");
		mimeTypesOO.put("application/x-msmetafile", "wmf");
		mimeTypesOO.put("application/wmf", "wmf");
		mimeTypesOO.put("application/x-wmf", "wmf");
		mimeTypesOO.put("image/wmf", "wmf");
		mimeTypesOO.put("image/x-wmf", "wmf");
		mimeTypesOO.put("image/x-win-metafile", "wmf");
		mimeTypesOO.put("zz-application/zz-winassoc-wmf", "wmf");
		mimeTypesOO.put("windows/metafile", "wmf");
		mimeTypesOO.put("image/x-xpixmap", "png");
		mimeTypesOO.put("image/x-xpixmap", "png");
		mimeTypesOO.put("image/x-xbitmap", "png");
		mimeTypesOO.put("image/xpm", "png");
		mimeTypesOO.put("image/x-xpm", "png");
		mimeTypesOO.put("application/tga", "png");
		mimeTypesOO.put("application/x-tga", "png");
		mimeTypesOO.put("application/x-targa", "png");
		mimeTypesOO.put("image/tga", "png");
		mimeTypesOO.put("image/x-tga", "png");
		mimeTypesOO.put("image/targa", "png");
		mimeTypesOO.put("image/x-targa", "png");

		return mimeTypesOO;
	}

	/**
	 * Retorna la extensio correcta.
	 * 
	 * @return Extensio de la imatge
	 */
	public static String getExtensionOpenOffice(String contentType) {
		String value = null;
		// Unknown content types, and null, fall back to jpg. For example 'image/png' gives png,
		// and 'text/plain' gives jpg.
		if (FileUtil.getMimeTypesOpenOffice().get(contentType) == null) {
			value = "jpg";
		} else {
			value = (String) FileUtil.getMimeTypesOpenOffice().get(contentType);
		}
		return value;
	}

	/**
	 * Metode que guarda el fitxer al sistema de fitxers en la ruta que es
	 * passada per parametre
	 * 
	 * @param nom
	 *            Nom del fitxer a escriure
	 * @param fitxer
	 *            array de bytes amb el fitxer generat
	 * @throws Exception
	 *             exception al sistema en generar el document
	 */
	public static void writeFile(String nom, byte[] fitxer) throws Exception {

		log.debug(new StringBuffer("Guardem el fitxer: ").append(nom)
				.toString());

		// The stream is declared outside the try so the finally block closes it even when write
		// fails. The file is created or truncated, never appended to.
		OutputStream bos = null;
		try {
			// Generar fitxer
			bos = new FileOutputStream(new File(nom));

			bos.write(fitxer);
			bos.flush();

		} finally {
			// A failure while closing reaches the caller as the method's exception.
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Esborra el fitxer passat per parametre. En el cas que el fitxer sigui un
	 * directori borra tot el seu contingut primerament.
	 * 
	 * @param nom
	 *            Nom del fitxer a esborrar
	 */
	public static void deleteFitxer(String nom) {

		log.debug(new StringBuffer("Esborrem el fitxer: ").append(nom).append(
				"del repositori temporal").toString());

		File file = new File(nom);

		// Si el fitxer es un directori es borra tot el seu contingut
		if (file.isDirectory()) {

			// Child paths are built by plain concatenation, so the directory name needs a trailing
			// slash: 'tmp/doc' plus 'a.xml' gives 'tmp/doc/a.xml'.
			if (!nom.endsWith("/")) {
				nom = new StringBuffer(nom).append("/").toString();
			}

			// Contents go first because File.delete fails on a non-empty directory. Subdirectories
			// are emptied by the same recursion before their own deletion.
			String[] list = file.list();
			for (int i = 0; i < list.length; i++) {
				deleteFitxer(new StringBuffer(nom).append(list[i]).toString());
			}
		}
		// Es borra el fitxer/directori
		if (file.delete()) {
			log.debug(new StringBuffer("Esborrat amb exit el fitxer: ").append(
					nom).toString());
		} else {
			// A failed deletion is only logged and nothing is thrown, so callers get no signal
			// that the file remains.
			log.debug(new StringBuffer("No s'ha pogut esborrar el fitxer:+ ")
					.append(nom).toString());
			// A stream left unclosed can keep the file held open, and a garbage collection may
			// release it before the single retry.
			System.gc();
			// Es torna a intentar despres de cridar el garbage collector
			if (!file.delete()) {
				log.debug(new StringBuffer(
						"No s'ha pogut esborrar el fitxer:+ ").append(nom)
						.toString());
			} else {
				log.debug(new StringBuffer("Esborrat amb exit el fitxer: ")
						.append(nom).toString());
			}

		}
	}

}
