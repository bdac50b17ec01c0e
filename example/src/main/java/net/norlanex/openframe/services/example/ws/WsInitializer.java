package net.norlanex.openframe.services.example.ws;

import net.norlanex.openframe.services.webservices.transport.http.support.AbstractAnnotationConfigRootApplicationContextlessMessageDispatcherServletInitializer;

/**
 * Registers the Spring-WS message dispatcher servlet at /ws/*, with no root application context.
 */
public class WsInitializer extends AbstractAnnotationConfigRootApplicationContextlessMessageDispatcherServletInitializer {

	@Override
	protected Class<?>[] getServletConfigClasses() {
		return new Class<?>[] { WsConfiguration.class };
	}

	@Override
	protected String[] getServletMappings() {
		return new String[] { "/ws/*" };
	}
}
