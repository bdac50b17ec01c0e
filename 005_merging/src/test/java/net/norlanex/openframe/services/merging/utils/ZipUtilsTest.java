/*
 * Tests ZipUtils in three ways: round-tripping a small ODT-like archive through unzipODT and
 * zipFolder, feeding unzipODT an entry whose name climbs out of the destination, and pointing
 * zipFolder at destinations it cannot create, write or close. Every archive is built by the zip
 * helper inside the TemporaryFolder rule, so all files live under its root and are removed after
 * each test.
 */
package net.norlanex.openframe.services.merging.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void unzipsAnOdtWithFoldersAndZipsItBack() throws Exception {
		// The archive holds a folder entry and two files, and each file's content is its own entry
		// name. Reading an extracted file back therefore shows which entry produced it.
		File odt = zip("doc.odt", "mimetype", "Pictures/", "Pictures/a.png", Constants.CONTENT);
		String destination = folder.getRoot().getPath() + "/doc/";

		ZipUtils.unzipODT(odt.getPath(), destination);
		assertEquals(Constants.CONTENT, read(new File(destination, Constants.CONTENT)));
		assertEquals("Pictures/a.png", read(new File(destination, "Pictures/a.png")));

		File zipped = new File(folder.getRoot(), "out.odt");
		// The expected sorted list has no separate "Pictures/" entry, and file names are relative
		// to the zipped folder.
		ZipUtils.zipFolder(folder.getRoot().getPath() + "/doc", zipped.getPath());
		List<String> names = new ArrayList<String>();
		ZipFile zipFile = new ZipFile(zipped);
		for (ZipEntry entry : Collections.list(zipFile.entries())) {
			names.add(entry.getName());
		}
		zipFile.close();
		// Sorting makes the check independent of the order in which zipFolder writes entries.
		Collections.sort(names);
		assertEquals("[Pictures/a.png, content.xml, mimetype]", names.toString());
	}

	@Test
	public void refusesAnEntryLeavingTheDestination() throws Exception {
		// "../x.xml" resolved against "doc/" would land in the temporary root, which the check
		// after the catch inspects.
		File odt = zip("evil.odt", "../x.xml");
		try {
			ZipUtils.unzipODT(odt.getPath(), folder.getRoot().getPath() + "/doc/");
			// fail() throws AssertionError, which is not an Exception, so the empty catch below
			// cannot swallow it.
			fail();
		} catch (Exception expected) {
		}
		assertFalse(new File(folder.getRoot(), "x.xml").exists());
	}

	@Test
	public void reportsAZipThatCannotBeWritten() throws Exception {
		File doc = folder.newFolder("doc");
		Files.write(new File(doc, "mimetype").toPath(), "mimetype".getBytes(StandardCharsets.UTF_8));
		// the zip can't be created, an entry can't be written, the archive can't be closed
		assertZipFails(doc.getPath(), new File(folder.getRoot(), "missing/out.odt").getPath());
		// Writes to /dev/full fail with no space left, so this case needs a Unix-like system that
		// provides that device.
		assertZipFails(doc.getPath(), "/dev/full");
		assertZipFails(folder.newFolder("empty").getPath(), "/dev/full");
	}

	/**
	 * Passes only when zipFolder throws. The destination path becomes the failure message, so a
	 * report names the destination that was wrongly accepted.
	 */
	private static void assertZipFails(String srcFolder, String destZipFile) {
		try {
			ZipUtils.zipFolder(srcFolder, destZipFile);
			fail(destZipFile);
		} catch (Exception expected) {
		}
	}

	/** A zip whose files hold their own names; names ending in '/' are folders. */
	private File zip(String name, String... entries) throws Exception {
		File file = folder.newFile(name);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		for (String entry : entries) {
			out.putNextEntry(new ZipEntry(entry));
			if (!entry.endsWith("/")) {
				out.write(entry.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Closing writes the zip's central directory; without it ZipFile could not list the
		// entries.
		out.close();
		return file;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
