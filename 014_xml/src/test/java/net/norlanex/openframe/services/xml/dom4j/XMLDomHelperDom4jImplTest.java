/*
 * Tests XMLDomHelperDom4jImpl on one small document. It parses from a string and through SAX from
 * a reader, checks that an external entity is not resolved, writes the document to a file and runs
 * an inline XSLT with and without a parameter. JUnit builds a new instance for each test method,
 * so each test gets a fresh helper and a fresh TemporaryFolder.
 */
package net.norlanex.openframe.services.xml.dom4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Collections;

import javax.xml.transform.dom.DOMSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class XMLDomHelperDom4jImplTest {

	/**
	 * Declares greeting with the default 'hello' and outputs "greeting, name". With no parameters
	 * this gives "hello, openframe"; with greeting=bye it gives "bye, openframe".
	 */
	private static final String XSLT = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
			+ "<xsl:param name='greeting' select=\"'hello'\"/>"
			+ "<xsl:template match='/'><out><xsl:value-of select='$greeting'/>, <xsl:value-of select='/doc/name'/></out></xsl:template>"
			+ "</xsl:stylesheet>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private XMLDomHelperDom4jImpl helper = new XMLDomHelperDom4jImpl();

	@Test
	public void parsesFromTextAndFromAReader() {
		Document fromText = helper.parse("<doc><name>openframe</name></doc>");
		Document fromReader = helper.parseUsingSax(new StringReader("<doc><name>openframe</name></doc>"));
		// getTextContent of the root joins all descendant text, here only the name element's
		// openframe.
		assertEquals("openframe", fromText.getDocumentElement().getTextContent());
		assertEquals("openframe", fromReader.getDocumentElement().getTextContent());
	}

	@Test
	public void externalEntitiesAreNotResolved() throws Exception {
		File secret = folder.newFile("secret.txt");
		Files.write(secret.toPath(), "secret".getBytes("UTF-8"));
		// toURI() yields a file: URI, so a parser that resolved the entity would put "secret"
		// inside doc.
		Document document = helper.parse("<!DOCTYPE doc [<!ENTITY e SYSTEM '" + secret.toURI() + "'>]><doc>&e;</doc>");
		assertEquals("", document.getDocumentElement().getTextContent());
	}

	@Test
	public void writesADocumentToAFile() throws Exception {
		File file = new File(folder.getRoot(), "out.xml");
		helper.writeToFile(helper.parse("<doc><name>openframe</name></doc>"), file.getPath());
		String written = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Checked with contains, so a declaration or whitespace around the element does not
		// matter. The written text is the failure message.
		assertTrue(written, written.contains("<doc><name>openframe</name></doc>"));
	}

	@Test
	public void transformsWithAndWithoutParameters() throws Exception {
		DOMSource xslt = new DOMSource(helper.parse(XSLT));
		DOMSource source = new DOMSource(helper.parse("<doc><name>openframe</name></doc>"));
		// transform returns a DOMResult whose node is the output Document; its root is out.
		assertEquals("hello, openframe", ((Document) helper.transform(source, xslt).getNode()).getDocumentElement()
				.getTextContent());
		assertEquals("bye, openframe", ((Document) helper.transform(source, xslt,
				Collections.singletonMap("greeting", "bye")).getNode()).getDocumentElement().getTextContent());
	}
}
