/*
 * JAXB root element of the response, holding the one text value the endpoint returns.
 */
package net.norlanex.openframe.services.webservices.jaxb;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "attributesResponse")
public class AttributesResponse {
	public String value;
}
