/*
 * Tests JasperPrintBuilder together with the JRExporterService bean from
 * ReportServiceDefaultConfiguration. build() compiles main.jrxml with two rows, a title parameter,
 * a subreport and that subreport's own rows. The tests read back the text of the filled first page
 * and render it in all nine formats into streams that fail if closed. They also embed an image
 * into HTML and expect a report with a broken expression to fail as ReportingServiceException.
 */
package net.norlanex.openframe.services.reporting.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.norlanex.openframe.services.reporting.JRExporterService;
import net.norlanex.openframe.services.reporting.config.ReportServiceDefaultConfiguration;
import net.norlanex.openframe.services.reporting.exception.ReportingServiceException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = ReportServiceDefaultConfiguration.class)
public class JasperPrintBuilderTest {

	/**
	 * The reports print each row's name, as the "sub Joan" and "Anna" texts show.
	 */
	public static class Row {
		private String name;

		public Row(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	@Autowired
	private ApplicationContext context;

	@Autowired
	private JRExporterService jrExporterService;

	private JasperPrint build() throws ReportingServiceException {
		// The subreport resource and its rows are passed as separate parameters, "sub" and
		// "subRows".
		return new JasperPrintBuilder(context.getResource("classpath:reports/main.jrxml"),
				Arrays.asList(new Row("Anna"), new Row("Pere")))
				.addParameter("title", "Staff")
				.addSubreportParam("sub", context.getResource("classpath:reports/sub.jrxml"))
				.addDataSourceParam("subRows", Arrays.asList(new Row("Joan"), new Row("Marta")))
				.build();
	}

	@Test
	public void buildsThePrintWithRowsParameterAndSubreport() throws Exception {
		StringBuilder text = new StringBuilder();
		// Every element on page one is cast to JRPrintText, so a non-text element would fail with
		// ClassCastException. The expected order is the title, then the subreport rows with their
		// "sub " prefix, then the main rows.
		for (JRPrintElement element : build().getPages().get(0).getElements()) {
			text.append(((JRPrintText) element).getFullText()).append('|');
		}
		assertEquals("Staff|sub Joan|sub Marta|Anna|Pere|", text.toString());
	}

	@Test
	public void rendersThePrintInTheNineFormatsLeavingTheStreamOpen() throws Exception {
		JasperPrint print = build();
		ByteArrayOutputStream[] out = new ByteArrayOutputStream[9];
		for (int i = 0; i < out.length; i++) {
			// Each stream throws on close, so any exporter that closes the caller's stream fails
			// the test.
			out[i] = new ByteArrayOutputStream() {
				public void close() {
					throw new AssertionError("stream closed");
				}
			};
		}
		jrExporterService.renderPdf(print, out[0]);
		jrExporterService.renderDocx(print, out[1]);
		jrExporterService.renderPptx(print, out[2]);
		jrExporterService.renderOdt(print, out[3]);
		jrExporterService.renderOds(print, out[4]);
		jrExporterService.renderCsv(print, out[5]);
		jrExporterService.renderHtml(print, out[6]);
		jrExporterService.renderXls(print, out[7]);
		jrExporterService.renderRtf(print, out[8]);

		// Each binary result is checked only by its leading signature or by one known zip entry,
		// not by content.
		assertTrue(out[0].toString("ISO-8859-1").startsWith("%PDF"));
		assertTrue(hasEntry(out[1].toByteArray(), "word/document.xml"));
		assertTrue(hasEntry(out[2].toByteArray(), "ppt/presentation.xml"));
		assertTrue(hasEntry(out[3].toByteArray(), "content.xml"));
		assertTrue(hasEntry(out[4].toByteArray(), "content.xml"));
		// Indexes 5 and 6 are CSV and HTML. Both are text and must contain both main rows and a
		// subreport row.
		for (int i = 5; i <= 6; i++) {
			String text = out[i].toString("UTF-8");
			assertTrue(text, text.contains("Anna") && text.contains("Pere") && text.contains("sub Marta"));
		}
		// The XLS output is checked by its first four bytes only.
		assertTrue(Arrays.equals(new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 },
				Arrays.copyOf(out[7].toByteArray(), 4)));
		assertTrue(out[8].toString("ISO-8859-1").startsWith("{\\rtf"));
	}

	@Test
	public void rendersAnImageIntoTheHtmlAsADataSource() throws Exception {
		// The image expression is a classpath resource inside the JasperReports library. With one
		// row, the detail band prints once.
		String jrxml = "<jasperReport xmlns='http://jasperreports.sourceforge.net/jasperreports' name='img'><detail>"
				+ "<band height='20'><image><reportElement x='0' y='0' width='10' height='10'/><imageExpression>"
				+ "\"net/sf/jasperreports/components/sort/resources/images/sort_desc.png\"</imageExpression></image>"
				+ "</band></detail></jasperReport>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		jrExporterService.renderHtml(new JasperPrintBuilder(new ByteArrayResource(jrxml.getBytes()),
				Arrays.asList(new Row("Anna"))).build(), out);
		// The data URI comes from the embed-image setting of the HTML render.
		assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("src=\"data:image/png;base64,"));
	}

	@Test
	public void aReportThatDoesNotCompileIsAReportingServiceException() {
		// "1 +" is an incomplete expression, so report compilation fails before any filling.
		String jrxml = "<jasperReport xmlns='http://jasperreports.sourceforge.net/jasperreports' name='bad'><detail>"
				+ "<band height='20'><textField><reportElement x='0' y='0' width='10' height='10'/>"
				+ "<textFieldExpression>1 +</textFieldExpression></textField></band></detail></jasperReport>";
		try {
			new JasperPrintBuilder(new ByteArrayResource(jrxml.getBytes()), Arrays.asList(new Row("Anna"))).build();
			fail();
		} catch (ReportingServiceException e) {
			// The cause's message is used as the assertion text, so a failure shows what was
			// thrown.
			assertTrue(String.valueOf(e.getCause()), e.getCause().getMessage().contains("compil"));
		}
	}

	/**
	 * Scans the entries of an in-memory zip for an exact name and returns false when none matches.
	 */
	private static boolean hasEntry(byte[] zip, String name) throws Exception {
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			if (entry.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
