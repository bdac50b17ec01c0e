/*
 * Serializes objects to XML and back by delegating every call to one XStream instance built on a
 * DOM-based driver. The configuration returned to callers is constructed around that same instance
 * rather than a separate one.
 */
package net.norlanex.openframe.services.xml.xstream;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.Reader;
import java.io.Writer;

import net.norlanex.openframe.services.xml.XMLSerializationConfiguration;
import net.norlanex.openframe.services.xml.XMLSerializationService;

public class XMLSerializationServiceXStreamImpl implements XMLSerializationService {

	private XStream xstream = new XStream(new DomDriver());
	/**
	 * Field initializers run in declaration order, so xstream must stay declared above this line,
	 * or the configuration would be given null.
	 */
	private XMLSerializationConfiguration configuration = new XMLSerializationConfigurationXStreamImpl(xstream);
	
	/** 
	 * @see net.norlanex.openframe.services.xml.XMLSerializationService#toXML(java.lang.Object)
	 */
	public String toXML(Object obj) {
		return xstream.toXML(obj);
	}

	/** 
	 * @see net.norlanex.openframe.services.xml.XMLSerializationService#toXML(java.lang.Object, java.io.Writer)
	 */
	public void toXML(Object obj, Writer writer) {
		xstream.toXML(obj, writer);
	}

	/** 
	 * @see net.norlanex.openframe.services.xml.XMLSerializationService#fromXML(java.lang.String)
	 */
	public Object fromXML(String xml) {
		return xstream.fromXML(xml);
	}
	
	/** 
	 * @see net.norlanex.openframe.services.xml.XMLSerializationService#fromXML(java.io.Reader)
	 */
	public Object fromXML(Reader reader) {
		return xstream.fromXML(reader);
	}

	/** 
	 * @see net.norlanex.openframe.services.xml.XMLSerializationService#getXMLBindingConfiguration()
	 */
	public XMLSerializationConfiguration getXMLBindingConfiguration() {
		return this.configuration;
	}
	
}
