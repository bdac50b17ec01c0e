/*
 * Checks that WebServicesServiceUtils finds the WebServicesService bean through the root web
 * application context stored in the servlet context, and throws when none is stored.
 */
package net.norlanex.openframe.services.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import net.norlanex.openframe.services.webservices.impl.WebServicesServiceImpl;

import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class WebServicesServiceUtilsTest {

	@Test
	public void findsTheServiceOfTheWebApplicationContext() {
		MockServletContext servletContext = new MockServletContext();
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		context.setServletContext(servletContext);
		// Registered under WEB_SERVICES_BEAN_FACTORY_KEY with a one-entry map, so echo resolves to
		// a plain string.
		context.registerSingleton(WebServicesService.WEB_SERVICES_BEAN_FACTORY_KEY, WebServicesServiceImpl.class,
				new MutablePropertyValues().add("webServices", Collections.singletonMap("echo", "the echo service")));
		context.refresh();
		// Stored after refresh under the root context attribute, where the utilities find it.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);

		assertSame(context.getBean(WebServicesService.WEB_SERVICES_BEAN_FACTORY_KEY), WebServicesServiceUtils.getService(servletContext));
		assertEquals("the echo service", WebServicesServiceUtils.getWebService(new MockHttpServletRequest(servletContext), "echo"));
	}

	@Test(expected = IllegalStateException.class)
	public void failsWithoutAWebApplicationContext() {
		// A servlet context without that attribute makes the lookup throw IllegalStateException.
		WebServicesServiceUtils.getService(new MockServletContext());
	}
}
