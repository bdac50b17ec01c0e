/*
 * Round-trips a Person through the XStream serialization service as a string and through a writer
 * and a reader. The class alias and field alias are set through its binding configuration before
 * the first write, so they shape both output and parsing.
 */
package net.norlanex.openframe.services.xml.xstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class XMLSerializationServiceXStreamImplTest {

	public static class Person {
		private String name;
		private int age;
	}

	private XMLSerializationServiceXStreamImpl service = new XMLSerializationServiceXStreamImpl();

	@Test
	public void roundTripsThroughStringsWritersAndReadersWithAliases() {
		service.getXMLBindingConfiguration().aliasClass("person", Person.class);
		// Argument order is field, class, XML name: the age field is written as years.
		service.getXMLBindingConfiguration().aliasField("age", Person.class, "years");
		Person person = new Person();
		person.name = "Anna";
		person.age = 42;

		String xml = service.toXML(person);
		// With both aliases, person is the root tag and age 42 appears as <years>42</years>.
		assertTrue(xml, xml.startsWith("<person>") && xml.contains("<years>42</years>"));
		StringWriter writer = new StringWriter();
		service.toXML(person, writer);
		// Writing to a writer must produce the same text as toXML(Object).
		assertEquals(xml, writer.toString());

		Person fromString = (Person) service.fromXML(xml);
		Person fromReader = (Person) service.fromXML(new StringReader(writer.toString()));
		assertEquals("Anna", fromString.name);
		assertEquals(42, fromReader.age);
	}
}
