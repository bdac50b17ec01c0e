/*
 * Checks how FileUtil maps a content type to an extension, writes bytes to a path and deletes a
 * folder with its contents.
 */
package net.norlanex.openframe.services.merging.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void extensionByContentType() {
		assertEquals("png", FileUtil.getExtensionOpenOffice("image/png"));
		assertEquals("wmf", FileUtil.getExtensionOpenOffice("application/x-emf"));
		// Any other type, and null, falls back to "jpg".
		assertEquals("jpg", FileUtil.getExtensionOpenOffice("text/plain"));
		assertEquals("jpg", FileUtil.getExtensionOpenOffice(null));
	}

	@Test
	public void writesAFileAndDeletesAFolderTree() throws Exception {
		File tree = folder.newFolder("tree");
		// The Pictures folder is made first, so writeFile is tested only with an existing parent
		// folder.
		new File(tree, "Pictures").mkdirs();
		byte[] bytes = { 1, 2, 3 };
		FileUtil.writeFile(tree.getPath() + "/Pictures/a.png", bytes);
		assertArrayEquals(bytes, Files.readAllBytes(new File(tree, "Pictures/a.png").toPath()));

		// The tree holds a folder and a file, so deleteFitxer must remove the contents before the
		// folder itself.
		FileUtil.deleteFitxer(tree.getPath());
		assertFalse(tree.exists());
	}
}
