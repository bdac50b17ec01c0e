package net.norlanex.openframe.services.merging.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Classe que conte tots els metodes de utilitat per a la manipulacio
 * de fitxers ODT i la compressio de directoris 
 */
public class ZipUtils {

	/** Logger */
	private static Logger log = Logger.getLogger(ZipUtils.class);
	
	/**
	 * Constructor
	 */
	public ZipUtils() {
		super();
	}

	/**
	 * Extreu un fitxer ODT en un directori determinat.
	 * 
	 * @param file
	 *            Fitxer ODT
	 * @param destination
	 *            Directori on s'extreu l'ODT
	 * @throws Exception
	 *             Exception al sistema
	 */
	public static void unzipODT (String file, String destination) throws Exception {
		// destination is joined to entry names by plain concatenation, so it must end with a
		// separator: '/tmp/doc/' and 'content.xml' give '/tmp/doc/content.xml'.
		String entryname;
		int bar;
		int len;
		byte[] buf = new byte[1024];
		String directoryNameCurrent = destination;
		boolean escriuFitxer = false;
		FileOutputStream out = null;
		ZipInputStream zis = null;
		FileInputStream fis = null;

		try {
			log.debug(new StringBuffer("Extraient '").append(file).append(
					"' al directori '").append(destination).append("'").toString());

			fis = new FileInputStream(file);
			zis = new ZipInputStream(new BufferedInputStream(fis));

			if (zis == null) {
				log.error(new StringBuffer(
						"No s'ha pogut crear el ZipInputStream pel fitxer '")
						.append(file).append("'").toString());
				throw new Exception(new StringBuffer(
						"No s'ha pogut crear el ZipInputStream pel fitxer '")
						.append(file).append("'").toString());
			}

			ZipEntry e = null;

			// Creem el directori si no existeix i guardem el contingut
			while ((e = zis.getNextEntry()) != null ) {

				entryname = e.getName();
				bar = entryname.lastIndexOf("/");
				// A name ending in '/' is a directory entry. One with an inner '/' is a file whose
				// parent directories are created first. Any other name sits at the root.
				if ((bar != -1) && (bar == entryname.length() - 1)) {
					// l'entrada es un directori i el crea
					log.debug(new StringBuffer("Creem si no existeix ").append(
							"el directori '").append(destination.concat(
							directoryNameCurrent)).toString());
					directoryNameCurrent = entryname.substring(0, bar + 1);
					entryFile(destination, directoryNameCurrent).mkdirs();
					escriuFitxer = false;

				} else if ((bar != -1) && (bar != entryname.length() - 1)) {
					// l'entrada es un fitxer dins subdirectori i el crea
					log.debug(new StringBuffer("Creem si no existeix ").append(
							"el directori '").append(destination.concat(
							directoryNameCurrent)).toString());
					directoryNameCurrent = entryname.substring(0, bar);
					entryFile(destination, directoryNameCurrent).mkdirs();
					escriuFitxer = true;

				} else {
					// Es fitxer en arrel
					new File(destination).mkdirs();
					escriuFitxer = true;
				}

				if (escriuFitxer) {
					log.debug(new StringBuffer("Desem el fitxer '").append(
							destination.concat(entryname)).toString());
					out = new FileOutputStream(entryFile(destination, entryname));
					// read returns -1 at the end of the current entry, so each output file
					// receives only that entry's bytes.
					while ((len = zis.read(buf)) > 0 ) {
						out.write(buf, 0, len);
					}
					out.flush();
					out.close();
				}
			}
		} catch (Exception ex) {
			log.error(ex.getMessage());
			throw ex;
		} finally {
			if (out != null) {
				out.close();
			}
			if (zis != null) {
				zis.close();
			}

		}
	}

	/**
	 * Retorna el fitxer de destinacio d'una entrada, comprovant que queda
	 * dins del directori d'extraccio.
	 */
	private static File entryFile(String destination, String name)
			throws Exception {
		// Canonical paths resolve '..' and symbolic links before the check. An entry such as
		// '../a.xml' under '/tmp/doc/' resolves to '/tmp/a.xml' and is rejected.
		File target = new File(destination.concat(name));
		// The base is the parent of destination plus a dummy child. '/tmp/doc/' gives '/tmp/doc',
		// while '/tmp/doc_' gives '/tmp', so a name prefix is checked against its directory.
		File base = new File(destination.concat("x")).getAbsoluteFile()
				.getParentFile();
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// Comparing with a trailing separator keeps '/tmp/doc2/x' from passing as inside
		// '/tmp/doc'.
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new Exception(new StringBuffer("L'entrada '").append(name)
					.append("' queda fora del directori '")
					.append(destination).append("'").toString());
		}
		return target;
	}

	/**
	 * Permet comprimir el contingut d'un directori.
	 * 
	 * @param srcFolder
	 *            Directori de fitxers temporals a comprimir
	 * @param destZipFile
	 *            Nom del Fitxer ZIP
	 * @throws Exception
	 *             Exception al sistema
	 */
	public static void zipFolder(String srcFolder, String destZipFile) throws Exception {
		ZipOutputStream zip = null;
		FileOutputStream fileWriter = null;

		try {
			fileWriter = new FileOutputStream(destZipFile);
			zip = new ZipOutputStream(fileWriter);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		// Cada element del directori s'afegeix a l'arrel del ZIP
		File folder = new File(srcFolder);
		String[] fileList = folder.list();
		// Each top-level item is added with an empty path, so the archive keeps the folder's
		// layout without the folder's own name: '/tmp/doc/content.xml' becomes entry
		// 'content.xml'.
		for (int i = 0; i < fileList.length; i++) {
			addToZip("", new StringBuffer(srcFolder).append("/")
					.append(fileList[i]).toString(), zip);
		}
		try {
			zip.flush();
			zip.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	private static void addFolderToZip(String path, String srcFolder,
			ZipOutputStream zip) throws Exception {
		File folder = new File(srcFolder);

		String[] fileList = folder.list();
		try {
			for (int i = 0; i < fileList.length; i++) {
				// The folder name plus '/' becomes the prefix for its children, as in
				// 'Pictures/a.png'. No entry is written for the directory itself, so empty
				// directories are left out.
				addToZip(new StringBuffer(path).append(folder.getName())
						.append("/").toString(), new StringBuffer(srcFolder)
						.append("/").append(fileList[i]).toString(), zip);
			}
		} catch (Exception ex) {
			throw ex;
		}

	}

	private static void addToZip(String path, String srcFile,
			ZipOutputStream zip) throws Exception {
		File folder = new File(srcFile);
		if (folder.isDirectory()) {
			addFolderToZip(path, srcFile, zip);
		} else {
			byte[] buf = new byte[1024];
			int len;
			FileInputStream in = null;
			try {
				in = new FileInputStream(srcFile);
				zip.putNextEntry(new ZipEntry(new StringBuffer(path).append(
						folder.getName()).toString()));
				while ((len = in.read(buf)) > 0) {
					zip.write(buf, 0, len);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				if (in != null) {
					in.close();
				}
			}

		}
	}

}
