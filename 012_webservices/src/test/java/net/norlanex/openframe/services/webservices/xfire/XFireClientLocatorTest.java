package net.norlanex.openframe.services.webservices.xfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import net.norlanex.openframe.services.webservices.WebServicesService;
import net.norlanex.openframe.services.webservices.exception.WebServicesServiceException;
import net.norlanex.openframe.services.webservices.impl.WebServicesServiceImpl;

import org.codehaus.xfire.DefaultXFire;
import org.codehaus.xfire.XFire;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.service.invoker.BeanInvoker;
import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.context.support.StaticApplicationContext;

public class XFireClientLocatorTest {

	public interface Echo {
		String echo(String text);
	}

	public static class EchoImpl implements Echo {
		public String echo(String text) {
			if (text.isEmpty()) throw new IllegalArgumentException("empty");
			return "echo " + text;
		}
	}

	/** The remote server: the Echo service under xfire.local://Echo of this XFire. */
	private static XFire serve(XFire xfire) {
		Service service = new ObjectServiceFactory(xfire.getTransportManager()).create(Echo.class);
		service.setInvoker(new BeanInvoker(new EchoImpl()));
		xfire.getServiceRegistry().register(service);
		return xfire;
	}

	private static XFireClientLocator locator(Class serviceInterface) {
		XFireClientLocator locator = new XFireClientLocator();
		locator.setServiceInterface(serviceInterface);
		locator.setServiceUrl("xfire.local://Echo");
		return locator;
	}

	@Test
	public void callsTheServiceWithTheXFireFromEachSource() {
		XFireClientLocator injected = locator(Echo.class);
		injected.setXfire(serve(new DefaultXFire()));
		injected.afterPropertiesSet();
		assertEquals("echo a", ((Echo) injected.getObject()).echo("a"));

		StaticApplicationContext context = new StaticApplicationContext();
		context.registerSingleton(WebServicesService.WEB_SERVICES_BEAN_FACTORY_KEY, WebServicesServiceImpl.class,
				new MutablePropertyValues().add("xfire", serve(new DefaultXFire())));
		context.registerSingleton("echo", XFireClientLocator.class, new MutablePropertyValues()
				.add("serviceInterface", Echo.class).add("serviceUrl", "xfire.local://Echo"));
		context.refresh();
		assertEquals("echo b", ((Echo) context.getBean("echo")).echo("b"));

		XFireClientLocator bundled = locator(Echo.class);
		bundled.afterPropertiesSet();
		serve(bundled.getXfire());
		assertEquals("echo c", ((Echo) bundled.getObject()).echo("c"));
	}

	@Test
	public void failures() {
		XFireClientLocator locator = locator(Echo.class);
		locator.setXfire(serve(new DefaultXFire()));
		assertRemoteFailure((Echo) ProxyFactory.getProxy(Echo.class, locator));
		locator.afterPropertiesSet();
		assertRemoteFailure((Echo) locator.getObject());
		try {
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
			assertEquals("openFrame.services.WebServices.remote_method_invocation_failed", exc.getMessage());
		}
	}
}
