package net.norlanex.openframe.services.example.ws;

import java.util.List;

import net.norlanex.openframe.services.configuration.config.ConfigurationServiceDefaultConfiguration;
import net.norlanex.openframe.services.webservices.annotation.WsGeneralConfigurationSupport;
import net.norlanex.openframe.services.webservices.factory.DefaultWsdl11DefinitionFactory;
import net.norlanex.openframe.services.webservices.factory.Wss4jSecurityInterceptorFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.ws.server.EndpointInterceptor;

/**
 * Configuration of the Spring-WS servlet: the endpoint, its WSDL (/ws/attributes.wsdl) and the
 * interceptor that lets in only requests carrying a signed SAML token. The keystore is
 * ${user.install.root}/etc/keystore.jks.
 */
@Configuration
@Import({ ConfigurationServiceDefaultConfiguration.class })
public class WsConfiguration extends WsGeneralConfigurationSupport {

	@Bean
	public AttributesEndpoint attributesEndpoint() {
		return new AttributesEndpoint();
	}

	@Bean
	public DefaultWsdl11DefinitionFactory attributes() {
		return new DefaultWsdl11DefinitionFactory("Attributes", AttributesEndpoint.NAMESPACE, "/ws/attributes",
				"xsd/attributes.xsd");
	}

	@Bean
	public Wss4jSecurityInterceptorFactory samlSecurityInterceptor() {
		// Keystore keystore.jks with password openframe and type JKS. validateSignatureSaml makes
		// the interceptor require a signed SAML token.
		return new Wss4jSecurityInterceptorFactory("keystore.jks", "openframe", Wss4jSecurityInterceptorFactory.KEY_STORE_TYPE_JKS)
				.validateSignatureSaml();
	}

	@Override
	protected void addInterceptors(List<EndpointInterceptor> interceptors) {
		// Takes the interceptor built by the factory that samlSecurityInterceptor() configures.
		interceptors.add(samlSecurityInterceptor().getObject());
	}
}
