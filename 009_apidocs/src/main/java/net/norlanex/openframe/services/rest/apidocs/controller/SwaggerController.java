/*
 * Answers a GET request, at a URL set by a property, with a redirect to a separately served
 * Swagger UI. The redirect passes that UI the absolute address of this service's Swagger JSON for
 * the configured group, while the controller itself stays out of the generated documentation.
 */
package net.norlanex.openframe.services.rest.apidocs.controller;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.view.RedirectView;

import springfox.documentation.annotations.ApiIgnore;

@Controller
@ApiIgnore
@Lazy(true)
public class SwaggerController {

	// Configuration properties that could be defined in each application with the default values defined in the
	// files "rest-apidocs.properties" and "rest-apidocs-default.properties" (both under the "config/" folder)
	@Value("${springfox.documentation.swagger.v2.path}")
	private String swaggerApisDocumentationRelativePath;
	@Value("${rest.apidocs.swagger.groupName}")
	private String swaggerGroupName;
	@Value("${rest.apidocs.swagger.independentSwaggerUiRelativePath}")
	private String independentSwaggerUiRelativePath;

    @RequestMapping(method = RequestMethod.GET, value = "${rest.apidocs.swagger.independentSwaggerRedirectionUtilityUrl}")
    @ApiOperation(value = "", hidden = true)
    public RedirectView redirectToIndependentSwaggerUi(HttpServletRequest request) {
    	// Scheme, host and port are all taken from the incoming request, so the UI address points
    	// at the same host and port, and its path is not prefixed with the context path.
    	final String protocol = request.isSecure() ? "https://" : "http://";
		final String host = request.getServerName() + ":" + request.getServerPort();
		final String basePath = request.getContextPath();
		final String servletPath = request.getServletPath();
		final String swaggerApisDocumentationAbsolutePath = protocol + host + basePath + servletPath + swaggerApisDocumentationRelativePath;
		final String independentSwaggerUiAbsolutePath = protocol + host + independentSwaggerUiRelativePath + "?url=" + swaggerApisDocumentationAbsolutePath + "?group=" + swaggerGroupName;

		return new RedirectView(independentSwaggerUiAbsolutePath, true);
    }

}
