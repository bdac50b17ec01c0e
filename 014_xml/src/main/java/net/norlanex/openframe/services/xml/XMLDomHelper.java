/*
 * Declares the DOM operations the module offers: parsing text into a W3C Document, writing a
 * Document to a named file, and applying an XSLT stylesheet to a DOM source, with or without
 * parameters.
 */
package net.norlanex.openframe.services.xml;

import java.io.IOException;
import java.util.Map;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

/**
 * Interface for a helper class to do dom relateg gadgets whith xml.
 * 
 * 
 */
public interface XMLDomHelper {
	
	Document parse(String text);
	
	void writeToFile(Document document, String fileName) throws IOException;
	
	DOMResult transform(DOMSource source, DOMSource xsltSource) throws TransformerException;
	
	/**
	 * Parameter keys are used as stylesheet parameter names and their values are passed to the
	 * stylesheet.
	 */
	DOMResult transform(DOMSource source, DOMSource xsltSource, Map parameters) throws TransformerConfigurationException, TransformerException;

	
}
