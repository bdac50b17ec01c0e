/**
 * Qualifies the elements of these JAXB classes in the attributes namespace, matching the
 * endpoint's payload root.
 */
@XmlSchema(namespace = "urn:openframe:attributes", elementFormDefault = XmlNsForm.QUALIFIED)
package net.norlanex.openframe.services.webservices.jaxb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
