/*
 * Runs a Spring-WS endpoint in an embedded Jetty server and calls it through gateway clients from
 * a second Spring context, checking how WS-Security is handled for each SOAP action. start() boots
 * Jetty on a free port and builds url from that port. Only then does it create the client context,
 * because the gateway beans read url while they are built. The server, client context and url sit
 * in static fields shared by every test and are released in stop(). The server secures the "saml",
 * "secure" and "open" actions differently. The endpoint echoes the SAML attributes it finds, or
 * "null", and adds a marker when a Timestamp element is still in the request.
 */
package net.norlanex.openframe.services.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import net.norlanex.openframe.services.configuration.config.ConfigurationServiceDefaultConfiguration;
import net.norlanex.openframe.services.webservices.annotation.WsGeneralConfigurationSupport;
import net.norlanex.openframe.services.webservices.builders.SAMLAttributesBuilder;
import net.norlanex.openframe.services.webservices.exception.WebserviceException;
import net.norlanex.openframe.services.webservices.factory.DefaultWsdl11DefinitionFactory;
import net.norlanex.openframe.services.webservices.factory.WebServiceGatewaySupportFactory;
import net.norlanex.openframe.services.webservices.factory.Wss4jSecurityInterceptorFactory;
import net.norlanex.openframe.services.webservices.jaxb.AttributesRequest;
import net.norlanex.openframe.services.webservices.jaxb.AttributesResponse;
import net.norlanex.openframe.services.webservices.transport.http.support.AbstractAnnotationConfigRootApplicationContextlessMessageDispatcherServletInitializer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;
import org.springframework.ws.client.core.support.WebServiceGatewaySupport;
import org.springframework.ws.client.support.interceptor.ClientInterceptor;
import org.springframework.ws.client.support.interceptor.ClientInterceptorAdapter;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.server.endpoint.annotation.RequestPayload;
import org.springframework.ws.server.endpoint.annotation.ResponsePayload;
import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.client.SoapFaultClientException;
import org.springframework.ws.soap.client.core.SoapActionCallback;
import org.springframework.ws.soap.server.endpoint.annotation.SoapAction;
import org.springframework.ws.soap.server.endpoint.interceptor.SoapActionSmartEndpointInterceptor;

/**
 * An endpoint in Jetty, secured per SOAP action by interceptors of the factory, called by gateways.
 */
public class WebServicesTest {

	/**
	 * PW is the password of keystore.jks and of the signing key. ALIAS is the key alias and also
	 * the client id that call() sends.
	 */
	static final String NS = "urn:openframe:attributes", ALIAS = "openframe", PW = "openframe";
	/**
	 * JAXB context path given to every gateway, so it can marshal AttributesRequest and unmarshal
	 * AttributesResponse.
	 */
	static final String JAXB = "net.norlanex.openframe.services.webservices.jaxb";
	/**
	 * Shared by all tests: set once in start() and released in stop(). url stays null until
	 * start() has read the port Jetty bound.
	 */
	static Server server;
	static String url;
	static AnnotationConfigApplicationContext client;

	/**
	 * Returns a new factory on each call, so the builder methods each bean chains onto it
	 * configure that bean's own instance.
	 */
	static Wss4jSecurityInterceptorFactory keystore() {
		return new Wss4jSecurityInterceptorFactory("keystore.jks", PW, "jks");
	}

	/**
	 * Reads the static url, so it must only run after start() has set it.
	 */
	static WebServiceGatewaySupportFactory<Client> gateway(ClientInterceptor... interceptors) {
		return new WebServiceGatewaySupportFactory<Client>(Client.class, url, JAXB).interceptors(interceptors);
	}

	public static class Initializer extends AbstractAnnotationConfigRootApplicationContextlessMessageDispatcherServletInitializer {
		protected Class<?>[] getServletConfigClasses() {
			return new Class<?>[] { ServerConfig.class };
		}

		protected String[] getServletMappings() {
			return new String[] { "/ws/*" };
		}
	}

	@Configuration
	@Import(ConfigurationServiceDefaultConfiguration.class)
	public static class ServerConfig extends WsGeneralConfigurationSupport {
		@Bean
		public AttributesEndpoint attributesEndpoint() {
			return new AttributesEndpoint();
		}

		@Bean
		public DefaultWsdl11DefinitionFactory attributes() {
			// Served as attributes.wsdl, after the bean name. The WSDL test finds the Attributes
			// port type, the namespace and the /ws/attributes location in it.
			return new DefaultWsdl11DefinitionFactory("Attributes", NS, "/ws/attributes", "xsd/attributes.xsd");
		}

		@Bean
		public DefaultWsdl11DefinitionFactory collection() {
			// Same schema, served as collection.wsdl with extra.xsd added to the collection; that
			// is where the test finds name="extra".
			return new DefaultWsdl11DefinitionFactory("Attributes", NS, "/ws/collection", "xsd/attributes.xsd").xsdCollection(new ClassPathResource("xsd/extra.xsd"));
		}

		@Bean
		public Wss4jSecurityInterceptorFactory samlValidating() {
			return keystore().validateSignatureSaml();
		}

		@Bean
		public Wss4jSecurityInterceptorFactory secureValidating() {
			// Validates the signature, decrypts incoming secure requests and encrypts the reply.
			// The test expects that reply to reach the client id sent in the request.
			return keystore().validateSignature().decryptingMessages().encryptingWithDefaultRequestClientExpression("tns:clientId");
		}

		@Bean
		public Wss4jSecurityInterceptorFactory openValidating() {
			// No security action is configured, so "open" requests are not validated and keep
			// their security header.
			return keystore();
		}

		/**
		 * SoapActionSmartEndpointInterceptor applies the wrapped interceptor only to requests with
		 * a matching SOAP action. This lets the three actions be secured differently on the one
		 * endpoint.
		 */
		@Bean
		public SoapActionSmartEndpointInterceptor saml() {
			return new SoapActionSmartEndpointInterceptor(samlValidating().getObject(), "saml");
		}

		@Bean
		public SoapActionSmartEndpointInterceptor secure() {
			return new SoapActionSmartEndpointInterceptor(secureValidating().getObject(), "secure");
		}

		@Bean
		public SoapActionSmartEndpointInterceptor open() {
			return new SoapActionSmartEndpointInterceptor(openValidating().getObject(), "open");
		}
	}

	@Endpoint
	public static class AttributesEndpoint {
		// An encrypted payload is mapped by its SOAP action
		@PayloadRoot(namespace = NS, localPart = "attributesRequest")
		@SoapAction("secure")
		@ResponsePayload
		public AttributesResponse attributes(@RequestPayload AttributesRequest request, MessageContext messageContext) {
			// Null when the request carried no SAML assertion, as in the secure and open calls.
			Map<String, String> attributes = new SAMLAttributesBuilder(messageContext).build();
			AttributesResponse response = new AttributesResponse();
			// The ternary's type is TreeMap, so null gives "null" and a map prints with sorted
			// keys, e.g. {role=admin, unit=it}.
			response.value = String.valueOf(attributes == null ? null : new TreeMap<String, String>(attributes));
			// An unvalidated security header stays in the request
			if (((SoapMessage) messageContext.getRequest()).getDocument().getElementsByTagNameNS("*", "Timestamp").getLength() > 0) {
				response.value += " timestamp";
			}
			return response;
		}
	}

	/**
	 * call sends clientId under the given SOAP action and returns the reply's value. A null reply
	 * makes it throw NullPointerException at the field access.
	 */
	public static class Client extends WebServiceGatewaySupport {
		String call(String soapAction, String clientId) {
			AttributesRequest request = new AttributesRequest();
			request.clientId = clientId;
			return ((AttributesResponse) getWebServiceTemplate().marshalSendAndReceive(request,
					new SoapActionCallback(soapAction))).value;
		}
	}

	@Configuration
	@Import(ConfigurationServiceDefaultConfiguration.class)
	public static class ClientConfig {
		@Bean
		public Wss4jSecurityInterceptorFactory samlSigning() {
			Properties attributes = new Properties();
			attributes.setProperty("role", "admin");
			attributes.setProperty("unit", "it");
			// These two properties become the SAML attribute values that the endpoint echoes back.
			return keystore().signingMessagesSaml(ALIAS, PW, "john", "openframe").samlAttributeValues(attributes);
		}

		@Bean
		public WebServiceGatewaySupportFactory<Client> samlFromClass() {
			return gateway(samlSigning().getObject());
		}

		@Bean
		public WebServiceGatewaySupportFactory<Client> samlFromInstance() {
			// Same as samlFromClass, but hands over a ready Client instead of its class; the test
			// expects the same result from both.
			return new WebServiceGatewaySupportFactory<Client>(new Client(), url, JAXB).interceptors(samlSigning().getObject());
		}

		@Bean
		public WebServiceGatewaySupportFactory<Client> unsecured() {
			// No interceptors, so requests carry no WS-Security header and the saml interceptor
			// answers with a fault.
			return gateway();
		}

		@Bean
		public Wss4jSecurityInterceptorFactory forUser() {
			// Signs with ALIAS's key, encrypts for ALIAS and decrypts the encrypted reply,
			// matching what secureValidating checks.
			return keystore().signingMessages(ALIAS, PW).encryptingMessages(ALIAS).decryptingMessages();
		}

		@Bean
		public WebServiceGatewaySupportFactory<Client> secureForUser() {
			return gateway(forUser().getObject());
		}

		// "nobody" is not in the keystore: only the client id of the context makes encryption work
		@Bean
		public Wss4jSecurityInterceptorFactory forClientId() {
			return keystore().signingMessages(ALIAS, PW).encryptingMessages("nobody").decryptingMessages();
		}

		@Bean
		public WebServiceGatewaySupportFactory<Client> secureForClientId() {
			// The adapter is listed before forClientId's interceptor and returns true so the
			// request goes on. It sets client_id_key only on the context of the message being
			// sent.
			return gateway(new ClientInterceptorAdapter() {
				public boolean handleRequest(MessageContext messageContext) {
					messageContext.setProperty("client_id_key", ALIAS);
					return true;
				}
			}, forClientId().getObject());
		}

		@Bean
		public WebServiceGatewaySupportFactory<Client> secureForNobody() {
			// Same interceptor with no adapter, so the context carries no client_id_key.
			return gateway(forClientId().getObject());
		}

		@Bean
		public Wss4jSecurityInterceptorFactory timestamping() {
			// Adds a Timestamp header. With the open action nothing on the server consumes it, so
			// the endpoint still sees it.
			return keystore().addTimestamp(true);
		}

		@Bean
		public WebServiceGatewaySupportFactory<Client> timestamped() {
			return gateway(timestamping().getObject());
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets Jetty pick a free port, which is read back after start.
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		// Runs the initializer when Jetty initializes the servlet context. The checked exception
		// is wrapped because contextInitialized cannot throw it.
		context.addEventListener(new ServletContextListener() {
			public void contextInitialized(ServletContextEvent event) {
				try {
					new Initializer().onStartup(event.getServletContext());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			public void contextDestroyed(ServletContextEvent event) {
			}
		});
		server.setHandler(context);
		server.start();
		url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/ws/attributes";
		client = new AnnotationConfigApplicationContext(ClientConfig.class);
	}

	@AfterClass
	public static void stop() throws Exception {
		client.close();
		server.stop();
	}

	/**
	 * clientBean must name a WebServiceGatewaySupportFactory<Client> bean, which the context
	 * exposes as a Client.
	 */
	static String call(String clientBean, String soapAction) {
		return client.getBean(clientBean, Client.class).call(soapAction, ALIAS);
	}

	@Test
	public void wsdlIsBuiltFromTheSchemaAndTheInlinedCollection() throws Exception {
		// url + ".wsdl" gives .../ws/attributes.wsdl, served by the attributes bean.
		String wsdl = StreamUtils.copyToString(new URL(url + ".wsdl").openStream(), StandardCharsets.UTF_8);
		assertTrue(wsdl.contains("portType name=\"Attributes\""));
		assertTrue(wsdl.contains("targetNamespace=\"" + NS + "\""));
		assertTrue(wsdl.contains("location=\"/ws/attributes\""));
		assertTrue(wsdl.contains("name=\"attributesRequest\""));
		// Replacing "attributes" with "collection.wsdl" turns .../ws/attributes into
		// .../ws/collection.wsdl.
		String collection = StreamUtils.copyToString(new URL(url.replace("attributes", "collection.wsdl")).openStream(),
				StandardCharsets.UTF_8);
		assertTrue(collection.contains("name=\"attributesRequest\""));
		assertTrue(collection.contains("operation name=\"attributes\""));
		assertTrue(collection.contains("name=\"extra\""));
	}

	@Test
	public void samlSignedCallsGetBackTheirAttributesAndUnsecuredOnesAFault() {
		assertEquals("{role=admin, unit=it}", call("samlFromClass", "saml"));
		assertEquals("{role=admin, unit=it}", call("samlFromInstance", "saml"));
		try {
			call("unsecured", "saml");
			fail();
		} catch (SoapFaultClientException e) {
			// The saml interceptor rejects the message before it reaches the endpoint.
			assertEquals("No WS-Security header found", e.getMessage());
		}
	}

	@Test
	public void signedEncryptedAndTimestampedMessagesRoundTrip() {
		// Signature and encryption validated on the server, which encrypts the answer for the client
		// id of the request; no SAML assertion, so no attributes
		assertEquals("null", call("secureForUser", "secure"));
		// Same answer when encryption depends on the client id set in the context rather than on a
		// keystore alias.
		assertEquals("null", call("secureForClientId", "secure"));
		// The client id was for that message only: encrypting for "nobody" again fails, nothing is sent
		AttributesRequest request = new AttributesRequest();
		request.clientId = ALIAS;
		// Calls the template directly because Client.call would throw on the null reply.
		assertNull(client.getBean("secureForNobody", Client.class).getWebServiceTemplate().marshalSendAndReceive(request,
				new SoapActionCallback("secure")));
		// Under open there are no attributes, and the Timestamp element is still in the request.
		assertEquals("null timestamp", call("timestamped", "open"));
	}

	@Test
	public void keystoreRootFollowsThePolicy() throws Exception {
		String root = System.getProperty("user.install.root");
		// pathFitxers takes the value of user.install.root so the container-information policy can
		// find keystore.jks.
		System.setProperty("configuration.containerInformation.pathFitxers", root);
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
				ConfigurationServiceDefaultConfiguration.class);
		// Cleared only after the configuration context is built. From here on the factories below
		// run without it.
		System.clearProperty("user.install.root");
		try {
			AutowireCapableBeanFactory beanFactory = context.getAutowireCapableBeanFactory();
			Wss4jSecurityInterceptorFactory byService = new Wss4jSecurityInterceptorFactory("keystore.jks", PW, "jks",
					Wss4jSecurityInterceptorFactory.KEY_STORES_ROOT_LOCATION_POLICY_CONTAINER_INFORMATION_GET_PATH_FITXERS);
			// autowireBean injects what the policy needs from the context. initializeBean then
			// runs the factory's initialization, which must locate the keystore.
			beanFactory.autowireBean(byService);
			beanFactory.initializeBean(byService, "byService");
			assertNotNull(byService.getObject());
			try {
				// keystore() uses the default policy, which fails without user.install.root.
				// Spring wraps the WebserviceException thrown during initialization in a
				// BeanCreationException.
				beanFactory.initializeBean(keystore(), "byProperty");
				fail();
			} catch (BeanCreationException e) {
				assertTrue(e.getCause() instanceof WebserviceException);
			}
		} finally {
			// Both properties are JVM-wide, so they are restored even when an assertion fails.
			System.setProperty("user.install.root", root);
			System.clearProperty("configuration.containerInformation.pathFitxers");
			context.close();
		}
	}
}
