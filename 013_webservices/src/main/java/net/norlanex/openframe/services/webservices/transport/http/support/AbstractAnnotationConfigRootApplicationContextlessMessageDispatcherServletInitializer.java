/*
 * Base for Spring-WS message dispatcher servlet initializers whose subclasses supply only servlet
 * configuration classes, because no root configuration classes are returned.
 */
package net.norlanex.openframe.services.webservices.transport.http.support;

import org.springframework.ws.transport.http.support.AbstractAnnotationConfigMessageDispatcherServletInitializer;

public abstract class AbstractAnnotationConfigRootApplicationContextlessMessageDispatcherServletInitializer
    extends AbstractAnnotationConfigMessageDispatcherServletInitializer
{

    @Override
    protected Class<?>[] getRootConfigClasses() {
        // Null, not an empty array, means no root configuration classes are supplied.
        return null;
    }
}
