/*
 * SOAP endpoint that answers an attributesRequest with the text of the SAML attributes found in
 * the request's message context. Its request and response types are nested JAXB roots in
 * NAMESPACE. The request has no fields, so only its root element matters for mapping.
 */
package net.norlanex.openframe.services.example.ws;

import javax.xml.bind.annotation.XmlRootElement;

import net.norlanex.openframe.services.webservices.builders.SAMLAttributesBuilder;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.server.endpoint.annotation.RequestPayload;
import org.springframework.ws.server.endpoint.annotation.ResponsePayload;

/**
 * The example's SOAP endpoint: answers with the attributes of the SAML token that secured the
 * request.
 */
@Endpoint
public class AttributesEndpoint {

	public static final String NAMESPACE = "urn:openframe:attributes";

	@XmlRootElement(name = "attributesRequest", namespace = NAMESPACE)
	public static class AttributesRequest {
	}

	@XmlRootElement(name = "attributesResponse", namespace = NAMESPACE)
	public static class AttributesResponse {
		/**
		 * Puts the value element in NAMESPACE; without it JAXB would write value unqualified.
		 */
		@javax.xml.bind.annotation.XmlElement(namespace = NAMESPACE)
		public String value;
	}

	@PayloadRoot(namespace = NAMESPACE, localPart = "attributesRequest")
	@ResponsePayload
	public AttributesResponse attributes(@RequestPayload AttributesRequest request, MessageContext messageContext) {
		AttributesResponse response = new AttributesResponse();
		// String.valueOf prints the map in the builder's own order, or "null" when the builder
		// returns null.
		response.value = String.valueOf(new SAMLAttributesBuilder(messageContext).build());
		return response;
	}
}
