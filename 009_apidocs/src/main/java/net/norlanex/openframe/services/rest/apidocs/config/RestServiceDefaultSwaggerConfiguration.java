/*
 * Sets up Swagger 2 documentation for the REST service as a single Springfox Docket group, with
 * the file generator bean alongside it. The group's name, path filter, switches and API info all
 * come from the properties below. When the Docket bean is created it picks a path provider: either
 * a fixed base path, or the servlet context combined with the REST servlet mapping. Being lazy,
 * the configuration creates its beans on first use, and it scans the controller package so the
 * redirect controller is registered too.
 */
package net.norlanex.openframe.services.rest.apidocs.config;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import net.norlanex.openframe.services.configuration.annotation.EntornPropertySource;
import net.norlanex.openframe.services.rest.apidocs.filegeneration.ApiDocsFilesGenerator;
import net.norlanex.openframe.services.rest.apidocs.filegeneration.impl.ApiDocsFilesGeneratorSpringFoxImpl;
import net.norlanex.openframe.services.webmvc.config.WebMvcServiceDefaultConfiguration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.util.StringUtils;

import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.service.VendorExtension;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.paths.RelativePathProvider;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
@EntornPropertySource({ "classpath:/app/config/rest-server.properties",
		"classpath:/fwk/config/rest-server-default.properties",
		"classpath:/app/config/rest-apidocs.properties",
		"classpath:/fwk/config/rest-apidocs-default.properties" })
@ComponentScan(basePackages = { "net.norlanex.openframe.services.rest.apidocs.controller" })
@Lazy(true)
public class RestServiceDefaultSwaggerConfiguration extends WebMvcServiceDefaultConfiguration {

	// Configuration properties that could be defined in each application with the default values defined in the
	// files "rest-apidocs.properties" and "rest-apidocs-default.properties" (both under the "config/" folder)
	@Value("${rest.server.dispatcherServlet.servletMapping}")
	private String restDispatcherServletServletMapping;
	// When false, enable(false) switches the whole Docket off, so Springfox exposes no
	// documentation for this group.
	@Value("${rest.apidocs.swagger.enabled}")
	private boolean swaggerEnabled;
	@Value("${rest.apidocs.swagger.groupName}")
	private String swaggerGroupName;
	// Regular expression matched against each handler path; only request mappings whose path
	// matches it are put in the group.
	@Value("${rest.apidocs.swagger.relativeApiPath}")
	private String swaggerRelativeApiPath;
	// A non-empty value replaces the servlet context as the documented base path; an empty value
	// selects the servlet-mapping-aware provider instead.
	@Value("${rest.apidocs.swagger.basePath}")
	private String swaggerBaseApiPath;
	@Value("${rest.apidocs.swagger.forCodeGeneration}")
	private boolean swaggerForCodeGeneration;
	@Value("${rest.apidocs.swagger.apiInfo.title}")
	private String swaggerApiInfoTitle;
	@Value("${rest.apidocs.swagger.apiInfo.description}")
	private String swaggerApiInfoDescription;
	@Value("${rest.apidocs.swagger.apiInfo.version}")
	private String swaggerApiInfoVersion;
	@Value("${rest.apidocs.swagger.apiInfo.termsOfService}")
	private String swaggerApiInfoTermsOfService;
	@Value("${rest.apidocs.swagger.apiInfo.contact.name}")
	private String swaggerApiInfoContactName;
	@Value("${rest.apidocs.swagger.apiInfo.contact.email}")
	private String swaggerApiInfoContactEmail;
	@Value("${rest.apidocs.swagger.apiInfo.contact.url}")
	private String swaggerApiInfoContactUrl;
	@Value("${rest.apidocs.swagger.apiInfo.licenseName}")
	private String swaggerApiInfoLicenseName;
	@Value("${rest.apidocs.swagger.apiInfo.licenseUrl}")
	private String swaggerApiInfoLicenseUrl;
	// Both path providers are built on this context, which supplies the context path used as the
	// default base path.
	@Autowired
	private ServletContext servletContext;


	// APIs DOCUMENTED BY THE GENERIC REST SERVICE
	@Bean(name="apiDocumentedByRestService")
	public Docket apiDocumentedByRestService() {
		RelativePathProvider pathProvider;
		// StringUtils.hasLength is false for null and for "", so basePath "/api" documents
		// everything under "/api", while "" falls back to the context path plus the servlet
		// mapping.
		if (StringUtils.hasLength(swaggerBaseApiPath)) {
			pathProvider = new BasePathProvider(servletContext, swaggerBaseApiPath);
		}
		else {
			pathProvider = new ServletMappingAwareRelativePathProvider(servletContext);
		}

		// The group keeps every handler through any() and filters only by the path regex;
		// forCodeGeneration and enable are then applied to the Docket that build() returns.
		return new Docket(DocumentationType.SWAGGER_2)
				.pathProvider(pathProvider)
				.groupName(swaggerGroupName)
				.apiInfo(apiInfo())
			.select()
				.apis(RequestHandlerSelectors.any())
				.paths(PathSelectors.regex(swaggerRelativeApiPath))
				.build()  // Asks Spring-Fox to create the Docket and return before additional configurations and filters
			.forCodeGeneration(swaggerForCodeGeneration)
			.enable(swaggerEnabled);
	}

	// Reports the configured base path as the application base path and ignores the servlet
	// context path; as a non-static inner class it needs an instance of this configuration to be
	// created.
	public class BasePathProvider extends RelativePathProvider {

		private String basePath;

		public BasePathProvider(ServletContext servletContext, String basePath) {
			super(servletContext);
			this.basePath = basePath;
		}

		public String getApplicationBasePath() {
			return this.basePath;
		}
	}

	// Appends the REST dispatcher servlet mapping to the documentation path. The base path stays
	// the servlet context: springfox's docs endpoint appends the servlet path to it itself, e.g.
	// context "/app" with mapping "/rest" gives "/app/rest".
	public class ServletMappingAwareRelativePathProvider extends RelativePathProvider {

		public ServletMappingAwareRelativePathProvider(ServletContext servletContext) {
			super(servletContext);
		}

		@Override
		protected String getDocumentationPath() {
			return super.getDocumentationPath() + restDispatcherServletServletMapping;
		}
	}

	// Builds the Swagger info block from the apiInfo properties; Contact takes name, url and email
	// in that order, which differs from the field order above. Because this is a @Configuration
	// class, the vendor extension call goes through Spring and yields the singleton bean, not a
	// fresh list.
	private ApiInfo apiInfo() {
		ApiInfo apiInfo = new ApiInfo(
				swaggerApiInfoTitle,
				swaggerApiInfoDescription,
				swaggerApiInfoVersion,
				swaggerApiInfoTermsOfService,
				new Contact(swaggerApiInfoContactName, swaggerApiInfoContactUrl, swaggerApiInfoContactEmail),
				swaggerApiInfoLicenseName,
				swaggerApiInfoLicenseUrl,
				apiDocumentedByRestServiceVendorExtensionsList());
		return apiInfo;
	}

	// Always returns an empty, mutable list, so the API info carries no vendor extensions.
	@Bean(name="apiDocumentedByRestServiceVendorExtensionsList")
	public List<VendorExtension> apiDocumentedByRestServiceVendorExtensionsList() {
		// TODO Implementar algun custom annotation para anyadir VendorExtensions a los APIs del servicio
		List<VendorExtension> vendorExtensionList = new ArrayList<>();
		return vendorExtensionList;
	}

	// Built with new, but as a bean it still gets its @Autowired cache and mapper and its @Value
	// servlet mapping injected by Spring, so callers must take it from the context rather than
	// construct it themselves.
	@Bean(name="apiDocsFilesGenerator")
	public ApiDocsFilesGenerator apiDocsFilesGenerator() {
		return new ApiDocsFilesGeneratorSpringFoxImpl();
	}

}
