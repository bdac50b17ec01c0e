/*
 * Spring MVC controller of the example. greeting returns a one-entry map as the response body.
 * page puts name into the model and returns the view name page. upload reads the multipart parts
 * named in TAGS through the file upload service and answers with each file's original name and
 * size. A missing name parameter defaults to world.
 */
package net.norlanex.openframe.services.example.rest;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.norlanex.openframe.services.fileupload.FileUploadService;
import net.norlanex.openframe.services.fileupload.UploadedFile;
import net.norlanex.openframe.services.fileupload.UploadedFiles;
import net.norlanex.openframe.services.webmvc.controller.AbstractWebMvcController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The example's controller: a JSON call, a JSP page and a file upload.
 */
@Controller
public class ExampleController extends AbstractWebMvcController {

	// The multipart fields the upload reads
	private static final String[] TAGS = { "file1", "file2" };

	/**
	 * Injected by bean name, the name under which RestConfiguration registers
	 * FileUploadServiceImpl.
	 */
	@Autowired
	@Qualifier(FileUploadService.FILE_UPLOAD_BEAN_FACTORY_KEY)
	private FileUploadService fileUploadService;

	@RequestMapping(value = "/greeting", method = RequestMethod.GET)
	@ResponseBody
	public Map<String, String> greeting(@RequestParam(value = "name", defaultValue = "world") String name) {
		// For name=Anna the body holds greeting mapped to "Hello, Anna"; with no name, "Hello,
		// world".
		return Collections.singletonMap("greeting", "Hello, " + name);
	}

	@RequestMapping(value = "/page", method = RequestMethod.GET)
	public String page(@RequestParam(value = "name", defaultValue = "world") String name, Model model) {
		model.addAttribute("name", name);
		return "page";
	}

	// Name and size of each file sent under the tags
	@RequestMapping(value = "/upload", method = RequestMethod.POST)
	@ResponseBody
	public Map<String, Long> upload(HttpServletRequest request) {
		UploadedFiles uploadedFiles = fileUploadService.getUploadedFiles(request, TAGS);
		// LinkedHashMap keeps TAGS order, so file1's entry comes before file2's. Two files with
		// the same original name leave one entry holding the later size.
		Map<String, Long> sizes = new LinkedHashMap<String, Long>();
		for (String tag : TAGS) {
			UploadedFile file = uploadedFiles.getFile(tag);
			// A tag with no file sent adds nothing, so an empty upload returns an empty map.
			if (file != null) {
				sizes.put(file.getOriginalFilename(), file.getSize());
			}
		}
		return sizes;
	}
}
