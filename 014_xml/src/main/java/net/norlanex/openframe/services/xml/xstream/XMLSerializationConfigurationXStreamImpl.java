package net.norlanex.openframe.services.xml.xstream;

import com.thoughtworks.xstream.XStream;

import net.norlanex.openframe.services.xml.XMLSerializationConfiguration;

/**
 * Sets the aliases on the XStream instance of the serialization service; name is the XML name
 * given to the class or to its field.
 */
public class XMLSerializationConfigurationXStreamImpl implements XMLSerializationConfiguration {

	private XStream xstream;

	public XMLSerializationConfigurationXStreamImpl(XStream xstream) {
		this.xstream = xstream;
	}

	/** 
	 * @see net.norlanex.openframe.services.xml.XMLSerializationConfiguration#aliasClass(java.lang.String, java.lang.Class)
	 */
	public void aliasClass(String name, Class clazz) {
		xstream.alias(name, clazz);
	}

	/** 
	 * @see net.norlanex.openframe.services.xml.XMLSerializationConfiguration#aliasField(java.lang.String, java.lang.Class, java.lang.String)
	 */
	public void aliasField(String field, Class clazz, String name) {
		xstream.aliasField(name, clazz, field);
	}
}
