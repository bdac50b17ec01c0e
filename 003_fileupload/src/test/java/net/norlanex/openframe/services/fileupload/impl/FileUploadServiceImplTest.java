/*
 * Runs the service over both multipart paths with the same body and expects the same files from
 * each. The first request is raw and must be parsed by the service; the second has already been
 * resolved by CommonsMultipartResolver. A request without multipart content must give the shared
 * empty instance.
 */
package net.norlanex.openframe.services.fileupload.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.HttpServletRequest;

import net.norlanex.openframe.services.fileupload.FileUploadService;
import net.norlanex.openframe.services.fileupload.UploadedFiles;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

public class FileUploadServiceImplTest {

	private FileUploadService service = new FileUploadServiceImpl();

	private MockHttpServletRequest upload() {
		// The boundary is "b": "doc" and "photo" are file parts with contents "first" and
		// "second", and "title" is a plain field that is never requested.
		String body = "--b\r\nContent-Disposition: form-data; name=\"doc\"; filename=\"a.txt\"\r\n\r\nfirst\r\n"
				+ "--b\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\nhello\r\n"
				+ "--b\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"b.png\"\r\n\r\nsecond\r\n--b--\r\n";
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload");
		request.setContentType("multipart/form-data; boundary=b");
		request.setContent(body.getBytes());
		return request;
	}

	@Test
	public void filesUnderTheTagsOfAPlainOrAnAlreadyResolvedUpload() throws Exception {
		HttpServletRequest[] requests = { upload(), new CommonsMultipartResolver().resolveMultipart(upload()) };
		for (HttpServletRequest request : requests) {
			// "absent" names no part, so it must be neither available nor returned.
			UploadedFiles files = service.getUploadedFiles(request, new String[] { "doc", "photo", "absent" });
			assertTrue(files.hasFiles());
			assertTrue(files.isFileAvailable("doc") && files.isFileAvailable("photo"));
			assertEquals("a.txt", files.getFile("doc").getOriginalFilename());
			assertEquals("first", new String(files.getFile("doc").getBytes()));
			assertEquals("second", new String(files.getFile("photo").getBytes()));
			assertFalse(files.isFileAvailable("absent"));
			assertNull(files.getFile("absent"));
		}
	}

	@Test
	public void aRequestWithNoUploadGivesTheEmptyInstance() {
		// assertSame checks that the very constant comes back, not an equal empty object.
		assertSame(UploadedFiles.EMPTY_INSTANCE,
				service.getUploadedFiles(new MockHttpServletRequest("GET", "/"), new String[] { "doc" }));
	}
}
