/*
 * Checks the state that MergeTemplateXMLData keeps: a template that can be set only once and is
 * handed out as a deep copy, and bookmark text that builds up piece by piece until clean resets
 * everything.
 */
package net.norlanex.openframe.services.merging.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import net.norlanex.openframe.services.merging.exception.MergingServiceException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

public class MergeTemplateXMLDataTest {

	/**
	 * Message keys are the exception package name followed by a dot.
	 */
	private static final String KEYS = "net.norlanex.openframe.services.merging.exception.";

	@Test
	public void templateIsSetOnceAndHandedOutAsAnIndependentCopy() throws Exception {
		MergeTemplateXMLData data = new MergeTemplateXMLData();
		try {
			data.getClonedWTemplate();
			fail();
		} catch (MergingServiceException e) {
			assertEquals(KEYS + "template_not_set", e.getMessage());
		}
		Document template = DocumentHelper.parseText("<doc><p>text</p></doc>");
		data.setWTemplate(template);

		Document copy = data.getClonedWTemplate();
		copy.getRootElement().element("p").setText("changed");
		// Changing the copy leaves the stored template untouched, so callers may edit what
		// getClonedWTemplate returns.
		assertEquals("text", template.getRootElement().elementText("p"));

		try {
			// Even a null template is refused once one is set.
			data.setWTemplate(null);
			fail();
		} catch (MergingServiceException e) {
			assertEquals(KEYS + "template_already_set", e.getMessage());
		}
	}

	@Test
	public void bookmarkTextAccumulatesUntilClean() {
		MergeTemplateXMLData data = new MergeTemplateXMLData();
		data.setFoundBeginMark(true);
		data.addBookmarkBeforeReplace("<<name");
		data.addBookmarkBeforeReplace(">>");
		assertEquals("<<name>>", data.getBookmarkBeforeReplace());

		// clean empties the text, clears the begin-mark flag and drops the template, e.g.
		// "<<name>>" becomes "".
		data.clean();
		assertEquals("", data.getBookmarkBeforeReplace());
		assertFalse(data.isFoundBeginMark());
		assertNull(data.getWTemplate());
	}
}
