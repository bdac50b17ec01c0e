/*
 * Checks WebMvcServiceDefaultConfiguration inside a Spring test web context: view names resolve to
 * JSPs under /WEB-INF/jsp, multipart requests are parsed up to the size limit taken from the
 * application settings, and a coreServiceValidator bean becomes the MVC validator. TestController
 * is registered with the configuration so MockMvc has handlers to call. The validator test builds
 * its own context, so the extra bean stays out of the shared one.
 */
package net.norlanex.openframe.services.webmvc.config;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import net.norlanex.openframe.services.webmvc.controller.AbstractWebMvcController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockServletContext;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Controller;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.multipart.MultipartFile;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration(classes = { WebMvcServiceDefaultConfiguration.class,
		WebMvcServiceDefaultConfigurationTest.TestController.class })
public class WebMvcServiceDefaultConfigurationTest {

	// /page returns a bare view name for the view resolver to expand; /upload echoes the part's
	// file name and byte size, e.g. a.txt:10.
	@Controller
	public static class TestController extends AbstractWebMvcController {
		@RequestMapping("/page")
		public String page() {
			return "page";
		}

		@RequestMapping("/upload")
		@ResponseBody
		public String upload(@RequestParam("file") MultipartFile file) {
			return file.getOriginalFilename() + ":" + file.getSize();
		}
	}

	// Only the second test registers it; its validator accepts every class and reports no errors.
	public static class CoreServiceValidatorConfiguration {
		@Bean
		public Validator coreServiceValidator() {
			return new Validator() {
				public boolean supports(Class<?> clazz) {
					return true;
				}

				public void validate(Object target, Errors errors) {
				}
			};
		}
	}

	@Autowired
	private WebApplicationContext wac;

	@Test
	public void rendersJspViewsAndResolvesMultipartWithTheApplicationSettings() throws Exception {
		MockMvc mockMvc = MockMvcBuilders.webAppContextSetup(wac).build();
		// MockMvc only forwards to a JSP, so the forwarded URL shows the prefix and suffix the
		// configuration applies to "page".
		mockMvc.perform(get("/page")).andExpect(forwardedUrl("/WEB-INF/jsp/page.jsp"));
		// 10 bytes of content are within the limit and reach the controller.
		mockMvc.perform(upload(10)).andExpect(content().string("a.txt:10"));
		try {
			// app/config/webmvc.properties limits a request to 300 bytes
			mockMvc.perform(upload(400));
			// Reached only if the oversized upload was accepted.
			fail();
		} catch (Exception e) {
			// perform throws a wrapping exception, so the size error is checked as its cause.
			assertTrue(e.getCause() instanceof MaxUploadSizeExceededException);
		}
	}

	private static RequestBuilder upload(int size) {
		// One part with boundary b whose content is size x characters, made by replacing the null
		// chars of a new array, so upload(400) carries 400 bytes of content plus the part headers.
		String body = "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n\r\n"
				+ new String(new char[size]).replace('\0', 'x') + "\r\n--b--\r\n";
		return post("/upload").contentType("multipart/form-data; boundary=b").content(body);
	}

	@Test
	public void usesTheCoreServiceValidatorWhenPresent() {
		// A context of its own, given a MockServletContext because it is a web context created
		// outside the test runner.
		AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
		context.setServletContext(new MockServletContext());
		context.register(WebMvcServiceDefaultConfiguration.class, CoreServiceValidatorConfiguration.class);
		context.refresh();
		// The same instance under both names shows mvcValidator is the core validator, not a new
		// one.
		assertSame(context.getBean("coreServiceValidator"), context.getBean("mvcValidator"));
		context.close();
	}
}
