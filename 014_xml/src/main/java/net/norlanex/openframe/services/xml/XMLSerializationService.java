/*
 * Converts objects to XML and back, as strings or through a Writer or Reader, and exposes alias
 * configuration.
 */
package net.norlanex.openframe.services.xml;

import java.io.Reader;
import java.io.Writer;

public interface XMLSerializationService {
	String toXML(Object obj);
	void toXML(Object obj, Writer writer);
	Object fromXML(String xml);
	Object fromXML(Reader reader);
	XMLSerializationConfiguration getXMLBindingConfiguration();
}
