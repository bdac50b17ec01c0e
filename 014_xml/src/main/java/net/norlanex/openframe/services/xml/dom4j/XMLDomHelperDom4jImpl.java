/*
 * Implements the DOM helper through dom4j: text is read into a dom4j document by SAX and then
 * converted to a W3C Document, and writing runs the other way, from W3C DOM to dom4j to a file.
 * Stylesheet transforms use the standard JAXP transformer directly. The class holds no fields, so
 * each call builds its own reader, writer or transformer.
 */
package net.norlanex.openframe.services.xml.dom4j;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import net.norlanex.openframe.services.xml.XMLDomHelper;

import org.dom4j.DocumentException;
import org.dom4j.io.DOMReader;
import org.dom4j.io.DOMWriter;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Class to do some basic xml tasks.
 * 
 * 
 */
public class XMLDomHelperDom4jImpl implements XMLDomHelper {
	/**
	 * Default constructor.
	 */
	public XMLDomHelperDom4jImpl() {
		//nothing to do here
	}
		
	/** 
	 * @see net.norlanex.openframe.services.xml.XMLDomHelper#parse(String)
	 */	
	public org.w3c.dom.Document parse(String text) {
		// A null text fails in the StringReader constructor with NullPointerException before any
		// parsing starts.
		return parseUsingSax(new StringReader(text));
	}
	
	/**
	 * Callers see no checked exception, because every dom4j or SAX failure is rethrown unchecked.
	 */
	public org.w3c.dom.Document parseUsingSax(Reader reader) {
		try {
			// external entities and DTDs are not resolved
			SAXReader saxReader = new SAXReader();
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			org.dom4j.Document dom4jDoc = saxReader.read(reader);
			DOMWriter writer = new DOMWriter();
			return writer.write(dom4jDoc);
		} catch (DocumentException e) {
			// DocumentException comes from malformed XML or a read error, and SAXException from a
			// feature the reader rejects in setFeature; both keep the original as cause.
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
	}

	
	/**
	 * @throws IOException 
	 * @see net.norlanex.openframe.services.xml.XMLDomHelper#writeToFile(Document document, String fileName)
	 */
	public void writeToFile(org.w3c.dom.Document document, String fileName) throws IOException {
		DOMReader xmlReader = new DOMReader();
        org.dom4j.Document dom4jDoc = xmlReader.read(document);
		// If opening the file fails, nothing exists yet that needs closing; once the writer is
		// created, the finally block closes it even when write throws.
		XMLWriter writer = new XMLWriter( new FileWriter( fileName ) );
		try {
			writer.write( dom4jDoc );
		} finally {
			writer.close();
		}
	}

	/**
	 * @see net.norlanex.openframe.services.xml.XMLDomHelper#transform(DOMSource source, DOMSource xsltSource)
	 */
	public DOMResult transform(DOMSource source, DOMSource xsltSource) throws TransformerException {
		// The empty map makes the parameter loop in the three-argument overload run zero times.
		return transform(source, xsltSource, new HashMap());
	}

	/**
	 * @see net.norlanex.openframe.services.xml.XMLDomHelper#transform(DOMSource source, DOMSource xsltSource, Map parameters)
	 */
	public DOMResult transform(DOMSource source, DOMSource xsltSource, Map parameters) throws TransformerException {
		// A new factory and transformer are created on each call, so parameters set here never
		// carry over to another transform.
		TransformerFactory transFact = TransformerFactory.newInstance();
		Transformer trans = transFact.newTransformer(xsltSource);
		
		// Every key must be a String, or the cast throws ClassCastException; a null map throws
		// NullPointerException here.
		for (Iterator iter = parameters.keySet().iterator(); iter.hasNext();) {
			String name = (String) iter.next();
			trans.setParameter(name, parameters.get(name));
		}		
		// A DOMResult with no node lets the transformer create a new Document, which is read
		// through getNode() on the returned result.
		DOMResult domResult = new DOMResult();
		trans.transform(source, domResult);
		
		return domResult;
	}

}
