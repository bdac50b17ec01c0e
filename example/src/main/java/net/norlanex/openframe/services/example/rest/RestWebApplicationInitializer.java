package net.norlanex.openframe.services.example.rest;

import org.springframework.web.servlet.support.AbstractAnnotationConfigDispatcherServletInitializer;

/**
 * Registers the REST dispatcher servlet, with no root application context.
 */
public class RestWebApplicationInitializer extends AbstractAnnotationConfigDispatcherServletInitializer {

	@Override
	protected Class<?>[] getRootConfigClasses() {
		return null;
	}

	@Override
	protected Class<?>[] getServletConfigClasses() {
		return new Class<?>[] { RestConfiguration.class };
	}

	// The setting rest.server.dispatcherServlet.servletMapping ("/rest") followed by "/*"
	@Override
	protected String[] getServletMappings() {
		return new String[] { "/rest/*" };
	}

	@Override
	protected String getServletName() {
		return "rest";
	}
}
