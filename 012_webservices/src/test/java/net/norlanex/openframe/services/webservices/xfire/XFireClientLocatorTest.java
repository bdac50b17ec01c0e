/*
 * Checks XFireClientLocator against Echo and Length services served by XFire itself, over the
 * in-memory xfire.local transport and over HTTP through an embedded Jetty. A locator gets an
 * interface and a URL, then afterPropertiesSet builds the client that getObject returns. Its XFire
 * comes from the setter, from the one it holds when none is set, or from a WebServicesServiceImpl
 * constructor argument. The failure test checks that a remote exception reaches the caller as a
 * WebServicesServiceException with a fixed message key.
 */
package net.norlanex.openframe.services.webservices.xfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import net.norlanex.openframe.services.webservices.WebServicesService;
import net.norlanex.openframe.services.webservices.WebServicesServiceUtils;
import net.norlanex.openframe.services.webservices.exception.WebServicesServiceException;
import net.norlanex.openframe.services.webservices.impl.WebServicesServiceImpl;

import org.codehaus.xfire.DefaultXFire;
import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.service.invoker.BeanInvoker;
import org.codehaus.xfire.transport.http.XFireServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConstructorArgumentValues;
import org.springframework.beans.factory.support.ManagedMap;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class XFireClientLocatorTest {

	public interface Echo {
		String echo(String text);
	}

	public static class EchoImpl implements Echo {
		public String echo(String text) {
			// An empty text makes the remote call fail, which the failure test relies on.
			if (text.isEmpty()) throw new IllegalArgumentException("empty");
			return "echo " + text;
		}
	}

	public interface Length {
		int length(String text);
	}

	public static class LengthImpl implements Length {
		public int length(String text) {
			return text.length();
		}
	}

	/** The remote server: the Echo service under xfire.local://Echo of this XFire. */
	private static XFire serve(XFire xfire) {
		return serve(xfire, Echo.class, new EchoImpl());
	}

	/**
	 * Creates the service from the interface on this XFire's transports, runs its calls against
	 * the given bean and registers it, returning the same XFire so calls can be chained.
	 */
	private static XFire serve(XFire xfire, Class serviceInterface, Object bean) {
		Service service = new ObjectServiceFactory(xfire.getTransportManager()).create(serviceInterface);
		service.setInvoker(new BeanInvoker(bean));
		xfire.getServiceRegistry().register(service);
		return xfire;
	}

	private static XFireClientLocator locator(Class serviceInterface) {
		XFireClientLocator locator = new XFireClientLocator();
		locator.setServiceInterface(serviceInterface);
		// The Echo URL by default; callsTheServiceOverHttp replaces it before afterPropertiesSet.
		locator.setServiceUrl("xfire.local://Echo");
		return locator;
	}

	@Test
	public void callsTheServiceWithTheXFireFromEachSource() {
		XFireClientLocator injected = locator(Echo.class);
		// An injected XFire that already serves Echo.
		injected.setXfire(serve(new DefaultXFire()));
		injected.afterPropertiesSet();
		assertEquals("echo a", ((Echo) injected.getObject()).echo("a"));

		XFireClientLocator bundled = locator(Echo.class);
		// No XFire is injected, yet getXfire returns one after afterPropertiesSet, and serving
		// Echo on it only after the client is built still lets the call succeed.
		bundled.afterPropertiesSet();
		serve(bundled.getXfire());
		assertEquals("echo c", ((Echo) bundled.getObject()).echo("c"));
	}

	/** The configuration of WebServicesServiceImpl's javadoc: its locators use its XFire. */
	@Test
	public void theLocatorsOfTheWebServicesServiceBeanUseItsXFire() {
		MockServletContext servletContext = new MockServletContext();
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		context.setServletContext(servletContext);
		// Nested bean definitions in a ManagedMap become locator beans when the service bean's
		// webServices property is resolved.
		ManagedMap<String, BeanDefinition> webServices = new ManagedMap<String, BeanDefinition>();
		webServices.put("echo", new RootBeanDefinition(XFireClientLocator.class, null, new MutablePropertyValues()
				.add("serviceInterface", Echo.class).add("serviceUrl", "xfire.local://Echo")));
		webServices.put("length", new RootBeanDefinition(XFireClientLocator.class, null, new MutablePropertyValues()
				.add("serviceInterface", Length.class).add("serviceUrl", "xfire.local://Length")));
		ConstructorArgumentValues xfire = new ConstructorArgumentValues();
		// One XFire serving both Echo and Length, passed as the service's constructor argument.
		xfire.addGenericArgumentValue(serve(serve(new DefaultXFire()), Length.class, new LengthImpl()));
		context.registerBeanDefinition(WebServicesService.WEB_SERVICES_BEAN_FACTORY_KEY, new RootBeanDefinition(
				WebServicesServiceImpl.class, xfire, new MutablePropertyValues().add("webServices", webServices)));
		context.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);

		MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
		// Each locator reaches its own service through that XFire; e.g. the length of "length"
		// comes back as 6.
		assertEquals("echo b", ((Echo) WebServicesServiceUtils.getWebService(request, "echo")).echo("b"));
		assertEquals(6, ((Length) WebServicesServiceUtils.getWebService(request, "length")).length("length"));
	}

	@Test
	public void callsTheServiceOverHttp() throws Exception {
		// Echo is registered on the XFireFactory instance, which the XFireServlet below is
		// expected to serve.
		serve(XFireFactory.newInstance().getXFire());
		// Port 0 lets Jetty pick a free port, read back from the connector once started.
		Server server = new Server(0);
		new ServletContextHandler(server, "/").addServlet(XFireServlet.class, "/services/*");
		server.start();
		try {
			XFireClientLocator locator = locator(Echo.class);
			locator.setServiceUrl("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/services/Echo");
			locator.afterPropertiesSet();
			assertEquals("echo d", ((Echo) locator.getObject()).echo("d"));
		} finally {
			// Stopped in finally so a failed call does not leave the server running.
			server.stop();
		}
	}

	@Test
	public void failures() {
		XFireClientLocator locator = locator(Echo.class);
		locator.setXfire(serve(new DefaultXFire()));
		// Before afterPropertiesSet the locator serves as the interceptor behind a Spring AOP
		// proxy; this path and the built client must both turn the remote error into a
		// WebServicesServiceException.
		assertRemoteFailure((Echo) ProxyFactory.getProxy(Echo.class, locator));
		locator.afterPropertiesSet();
		assertRemoteFailure((Echo) locator.getObject());
		try {
			// A null service interface is rejected by afterPropertiesSet with
			// IllegalArgumentException.
			locator(null).afterPropertiesSet();
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	private static void assertRemoteFailure(Echo echo) {
		try {
			echo.echo("");
			fail();
		} catch (WebServicesServiceException exc) {
			// The message is the fixed key, not the text of the remote exception.
			assertEquals("openFrame.services.WebServices.remote_method_invocation_failed", exc.getMessage());
		}
	}
}
