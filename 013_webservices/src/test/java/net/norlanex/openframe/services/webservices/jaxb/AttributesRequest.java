/*
 * JAXB root element of the request, holding the client id each call sends.
 */
package net.norlanex.openframe.services.webservices.jaxb;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "attributesRequest")
public class AttributesRequest {
	public String clientId;
}
