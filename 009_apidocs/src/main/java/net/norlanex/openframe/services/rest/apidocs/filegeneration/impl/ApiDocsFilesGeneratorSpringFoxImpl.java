/*
 * Exports the documentation Springfox has cached for each group to disk, writing one JSON file and
 * one YAML file per group. For each group, the cached Documentation is mapped to a Swagger model
 * and its base path is extended with the REST servlet mapping. The model is then serialized,
 * pretty-printed, converted to YAML and written under a fixed relative directory. The cache and
 * mapper are injected, so the instance must come from the Spring context, and the cache must
 * already hold the groups or nothing is written. Any failure is logged and rethrown wrapped, which
 * stops the remaining groups.
 */
package net.norlanex.openframe.services.rest.apidocs.filegeneration.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;

import io.swagger.models.Swagger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.norlanex.openframe.services.rest.apidocs.exception.RestApiDocsServiceException;
import net.norlanex.openframe.services.rest.apidocs.filegeneration.ApiDocsFilesGenerator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.util.UriComponentsBuilder;

import springfox.documentation.service.Documentation;
import springfox.documentation.spring.web.DocumentationCache;
import springfox.documentation.spring.web.json.JacksonModuleRegistrar;
import springfox.documentation.spring.web.json.Json;
import springfox.documentation.spring.web.json.JsonSerializer;
import springfox.documentation.swagger2.configuration.Swagger2JacksonModule;
import springfox.documentation.swagger2.mappers.ServiceModelToSwagger2Mapper;

/**
 * Writes the JSON and YAML API documentation files of every Springfox documentation group.
 */
public class ApiDocsFilesGeneratorSpringFoxImpl implements ApiDocsFilesGenerator {

	private static final String JSON_FILE_EXTENSION = "json";
	private static final String YAML_FILE_EXTENSION = "yaml";
	/**
	 * Relative path, so it resolves against the process working directory; each file is named
	 * after its group plus ".json" or ".yaml".
	 */
	private static final String FILES_TARGET_DIRECTORY = "target/swagger-files";

	private final Log logger = LogFactory.getLog(getClass());

	@Autowired
	private DocumentationCache documentationCache;

	@Autowired
	private ServiceModelToSwagger2Mapper mapper;

	@Value("${rest.server.dispatcherServlet.servletMapping}")
	private String restDispatcherServletServletMapping;

	@Override
	public void generateApiDocumentationFiles() throws RestApiDocsServiceException {
		// An empty cache only logs a warning and returns without error.
		final Map<String, Documentation> documentationsMap = documentationCache.all();
		if (documentationsMap.isEmpty()) {
			logger.warn("No swagger groups are defined in the Springfox document cache, so no API documentation files will be generated.");
		}
		else {
			for (Map.Entry<String, Documentation> documentationEntry : documentationsMap.entrySet()) {
				generateApiDocumentationFiles(documentationEntry);
			}
		}
	}

	/**
	 * Both contents are built before either is written, so a conversion failure leaves this group
	 * with no new file, while groups already processed keep theirs. The entry value is not used;
	 * the group is looked up again by its key.
	 */
	private void generateApiDocumentationFiles(Map.Entry<String, Documentation> documentationEntry) throws RestApiDocsServiceException {
		final String groupName = documentationEntry.getKey();
		final String apiDocumentationJsonContent = generateApiDocumentationJsonContent(groupName);
		final String apiDocumentationYamlContent = jsonContentToYamlContent(groupName, apiDocumentationJsonContent);
		writeFile(groupName, apiDocumentationJsonContent, JSON_FILE_EXTENSION);
		writeFile(groupName, apiDocumentationYamlContent, YAML_FILE_EXTENSION);
	}

	private String generateApiDocumentationJsonContent(String groupName) throws RestApiDocsServiceException {
		final Documentation documentation = documentationCache.documentationByGroup(groupName);
		// The mapper turns Springfox's model into a Swagger model whose base path comes from the
		// Docket's path provider, for example "/app" from the context, which the next step extends
		// to "/app/rest" for a "/rest" mapping.
		final Swagger swagger = mapper.mapDocumentation(documentation);
		// As the live docs endpoint does from the request: the path provider's base path (context
		// path or configured base path) plus the REST servlet path.
		swagger.basePath(UriComponentsBuilder.fromPath(swagger.getBasePath()).path(restDispatcherServletServletMapping).build().getPath());

		// Registering Swagger2JacksonModule makes the serializer emit the Swagger 2 JSON shape for
		// the model; the result is then re-indented by the pretty-print step.
		final List<JacksonModuleRegistrar> moduleRegistrars = new ArrayList<JacksonModuleRegistrar>();
		moduleRegistrars.add(new Swagger2JacksonModule());
		final JsonSerializer jsonSerializer = new JsonSerializer(moduleRegistrars);
		final Json json = jsonSerializer.toJson(swagger);

		return jsonContentToPrettyJsonContent(groupName, json.value());
	}

	/**
	 * Round-trips the text through a Jackson tree and writes it back with the default pretty
	 * printer, so only the layout changes, not the content or the field order.
	 */
	private String jsonContentToPrettyJsonContent(String groupName, String jsonContent) throws RestApiDocsServiceException {
		try {
			final ObjectMapper jsonObjectMapper = new ObjectMapper();
			final JsonNode jsonNode = jsonObjectMapper.readTree(jsonContent);
			final String prettyJson = jsonObjectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsonNode);
			return prettyJson;
		}
		catch (IOException e) {
			logger.error("Unexpected exception transforming the JSON representation of the \"" + groupName + "\" API documentation into a pretty-printed JSON representation.");
			throw new RestApiDocsServiceException(e);
		}
	}

	/**
	 * Parses the pretty JSON into a tree and re-emits it with YAMLMapper, so both files describe
	 * the same tree; any parse or write error arrives as an IOException and is wrapped.
	 */
	private String jsonContentToYamlContent(String groupName, String jsonContent) throws RestApiDocsServiceException {
		try {
			final ObjectMapper jsonObjectMapper = new ObjectMapper();
			final ObjectMapper yamlObjectMapper = new YAMLMapper();
			final JsonNode jsonNode = jsonObjectMapper.readTree(jsonContent);
			return yamlObjectMapper.writeValueAsString(jsonNode);
		}
		catch (IOException e) {
			logger.error("Unexpected exception transforming the JSON representation of the \"" + groupName + "\" API documentation into a YAML representation.");
			throw new RestApiDocsServiceException(e);
		}
	}

	private void writeFile(String groupName, String apiDocumentationContent, String fileExtension) throws RestApiDocsServiceException {
		try {
			// mkdirs creates the whole path, including an entry named like the file itself; the
			// exists and delete steps then remove that empty entry, or a file left by an earlier
			// run, so the stream writes a fresh file inside parent directories that already exist.
			File file = new File(FILES_TARGET_DIRECTORY, groupName + "." + fileExtension);

			file.mkdirs();
			if (file.exists()) {
				file.delete();
			}

			// try-with-resources closes the stream even if the write fails, and the content is
			// always encoded as UTF-8 whatever the platform default is.
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(apiDocumentationContent.getBytes(StandardCharsets.UTF_8));
			}
		}
		catch (IOException e) {
			logger.error("Unexpected exception writing the \"" + groupName + "." + fileExtension + "\" file under the \"" + FILES_TARGET_DIRECTORY + "\" directory.");
			throw new RestApiDocsServiceException(e);
		}
	}

}
