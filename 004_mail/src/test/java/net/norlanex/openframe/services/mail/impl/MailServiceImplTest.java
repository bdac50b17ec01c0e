/*
 * Sends real messages to a GreenMail SMTP server started for each test on a free port, then reads
 * back what it received to check the MIME structure each send overload produces. Parts are found
 * by type through the nested multiparts, so the checks hold whatever nesting the helper chooses.
 * The second test checks that a bad address and an unreachable server both surface as
 * MailServiceException with the original cause.
 */
package net.norlanex.openframe.services.mail.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;

import net.norlanex.openframe.services.mail.exception.MailServiceException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mail.MailSendException;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.util.StreamUtils;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

public class MailServiceImplTest {

	@Rule
	public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MailServiceImpl service = new MailServiceImpl();

	@Before
	public void setUp() {
		JavaMailSenderImpl sender = new JavaMailSenderImpl();
		// The sender takes the host and port that the rule bound, since the port is chosen when
		// the server starts.
		sender.setHost(greenMail.getSmtp().getBindTo());
		sender.setPort(greenMail.getSmtp().getPort());
		service.setMailSender(sender);
		service.setFrom("app@example.org");
	}

	/** The first part of the mime type, looked up through the nested multiparts. */
	private static Part part(Part part, String mimeType) throws Exception {
		// Depth-first: the part itself is tested before its children, so the first match in
		// document order wins, and null means no part of that type.
		if (part.isMimeType(mimeType)) {
			return part;
		}
		if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++) {
				Part found = part(multipart.getBodyPart(i), mimeType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private File file(String name, String content) throws Exception {
		return Files.write(folder.getRoot().toPath().resolve(name), content.getBytes()).toFile();
	}

	@Test
	public void eachOverloadDeliversToTheSmtpServer() throws Exception {
		service.send("to@example.org", "plain", "hello", false, null);
		service.send("to@example.org", "alternative", "hello", true, "<b>hello</b>");
		service.send("to@example.org", "attachment", "hello", true, "<b>hello</b>", file("report.pdf", "PDF"));
		service.send("to@example.org", "inline", "<img src=\"cid:logo\"/>", true,
				Collections.singletonMap("logo", file("logo.png", "PNG")),
				Collections.singletonList(file("data.pdf", "DATA")));

		MimeMessage[] received = greenMail.getReceivedMessages();
		// Messages arrive in send order, so each index matches one call above.
		assertEquals(4, received.length);
		assertEquals("plain", received[0].getSubject());
		// The plain overload with the flag off sends a single text/plain message, not a multipart.
		assertTrue(received[0].isMimeType("text/plain"));
		assertEquals("hello", received[0].getContent());

		Part alternative = part(received[1], "multipart/alternative");
		assertEquals("alternative", received[1].getSubject());
		assertEquals("hello", part(alternative, "text/plain").getContent());
		assertEquals("<b>hello</b>", part(alternative, "text/html").getContent());

		Part attachment = part(received[2], "application/pdf");
		assertEquals("<b>hello</b>", part(received[2], "text/html").getContent());
		assertEquals("report.pdf", attachment.getFileName());
		assertArrayEquals("PDF".getBytes(), StreamUtils.copyToByteArray(attachment.getInputStream()));

		Part image = part(received[3], "image/png");
		// With the flag on, msg is the HTML body, and the key "logo" becomes the Content-ID
		// "<logo>" of an inline PNG part.
		assertEquals("<img src=\"cid:logo\"/>", part(received[3], "text/html").getContent());
		assertEquals("<logo>", image.getHeader("Content-ID")[0]);
		assertEquals(Part.INLINE, image.getDisposition());
		assertEquals("data.pdf", part(received[3], "application/pdf").getFileName());
	}

	@Test
	public void failuresAreMailServiceExceptionsWithTheirCause() {
		try {
			// "<broken" fails as an address while the server is still up, so the cause is the
			// AddressException and not a connection error.
			service.send("<broken", "s", "m", false, null);
			fail();
		} catch (MailServiceException ex) {
			assertTrue(ex.getCause() instanceof AddressException);
		}
		// With the server stopped, the send itself fails, and Spring's MailSendException is kept
		// as the cause.
		greenMail.stop();
		try {
			service.send("to@example.org", "s", "m", false, null);
			fail();
		} catch (MailServiceException ex) {
			assertTrue(ex.getCause() instanceof MailSendException);
		}
	}
}
