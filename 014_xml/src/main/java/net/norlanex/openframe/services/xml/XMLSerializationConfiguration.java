package net.norlanex.openframe.services.xml;

/**
 * Interface Bean to configure a object serializable to xml.
 * 
 */
public interface XMLSerializationConfiguration {
	void aliasClass(String name, Class clazz);
	void aliasField(String field, Class clazz, String name);
}
