/*
 * Tests the Swagger setup of RestServiceDefaultSwaggerConfiguration in a web context with one
 * controller mapped to /hello. The live api-docs under the /rest servlet path must list /hello
 * with base path /rest. /rest/swagger-ui must redirect to the Swagger UI page, passing the docs
 * URL of the default group. The apiDocsFilesGenerator bean must write JSON and YAML files for that
 * group with the same path and base path.
 */
package net.norlanex.openframe.services.rest.apidocs.config;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import java.io.File;
import java.nio.file.Files;

import net.norlanex.openframe.services.rest.apidocs.filegeneration.ApiDocsFilesGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration(classes = { RestServiceDefaultSwaggerConfiguration.class,
		RestServiceDefaultSwaggerConfigurationTest.TestController.class })
public class RestServiceDefaultSwaggerConfigurationTest {

	@RestController
	public static class TestController {
		@RequestMapping("/hello")
		public String hello() {
			return "hello";
		}
	}

	@Autowired
	private WebApplicationContext wac;

	@Test
	public void documentsTheOperationsUnderTheRestServletAndRedirectsToTheSwaggerUi() throws Exception {
		MockMvc mockMvc = MockMvcBuilders.webAppContextSetup(wac).build();
		// servletPath("/rest") makes MockMvc treat the request as arriving through a servlet
		// mapped at /rest, which the docs must report as basePath.
		mockMvc.perform(get("/rest/v2/api-docs").servletPath("/rest").param("group", "default"))
				.andExpect(content().string(containsString("\"basePath\":\"/rest\"")))
				.andExpect(content().string(containsString("\"/hello\":{\"get\":")));
		mockMvc.perform(get("/rest/swagger-ui").servletPath("/rest")).andExpect(redirectedUrl(
				"http://localhost:80/swagger-ui/index.html?url=http://localhost:80/rest/v2/api-docs?group=default"));
	}

	@Test
	public void writesTheJsonAndYamlFilesOfEachGroup() throws Exception {
		File json = new File("target/swagger-files/default.json");
		File yaml = new File("target/swagger-files/default.yaml");
		// Deleting first ensures the assertions read files written by this call; deleting a
		// missing file just returns false.
		json.delete();
		yaml.delete();
		wac.getBean("apiDocsFilesGenerator", ApiDocsFilesGenerator.class).generateApiDocumentationFiles();
		// The files are pretty-printed, with spaces around each colon, unlike the compact live
		// JSON checked in the other test.
		assertThat(new String(Files.readAllBytes(json.toPath()), "UTF-8"), containsString("\"/hello\" : {"));
		assertThat(new String(Files.readAllBytes(yaml.toPath()), "UTF-8"), containsString("/hello:"));
		// Same base path as the live api-docs above
		assertThat(new String(Files.readAllBytes(json.toPath()), "UTF-8"), containsString("\"basePath\" : \"/rest\","));
		assertThat(new String(Files.readAllBytes(yaml.toPath()), "UTF-8"), containsString("basePath: \"/rest\"\n"));
	}
}
