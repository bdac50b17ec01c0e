/*
 * Turns a filled JasperPrint into one of nine formats. Each render method picks the matching
 * JasperReports exporter and output wrapper, then passes both to export, which sets the input and
 * output and runs the export. Binary formats write through SimpleOutputStreamExporterOutput; CSV
 * and RTF go through SimpleWriterExporterOutput, and HTML through its own output type. Every call
 * builds a new exporter and the class has no fields, so renders share no state.
 */
package net.norlanex.openframe.services.reporting.impl;

import java.io.OutputStream;

import net.norlanex.openframe.services.reporting.JRExporterService;
import net.norlanex.openframe.services.reporting.exception.ReportingServiceException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.oasis.JROdsExporter;
import net.sf.jasperreports.engine.export.oasis.JROdtExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRPptxExporter;
import net.sf.jasperreports.export.Exporter;
import net.sf.jasperreports.export.ExporterInput;
import net.sf.jasperreports.export.ExporterOutput;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleHtmlReportConfiguration;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

/**
 * Renders a filled print with the JasperReports exporter of each format. The exporter outputs
 * wrap the caller's stream, which they flush but do not close.
 */
public class JRExporterServiceImpl implements JRExporterService {

	public void renderDocx(JasperPrint print, OutputStream output) throws ReportingServiceException {
		export(new JRDocxExporter(), print, new SimpleOutputStreamExporterOutput(output));
	}

	public void renderHtml(JasperPrint print, OutputStream output) throws ReportingServiceException {
		HtmlExporter exporter = new HtmlExporter();
		SimpleHtmlReportConfiguration configuration = new SimpleHtmlReportConfiguration();
		// Embedding puts images into the HTML as base64 data URIs, so the single output stream
		// holds the whole page without separate image resources.
		configuration.setEmbedImage(true);
		exporter.setConfiguration(configuration);
		export(exporter, print, new SimpleHtmlExporterOutput(output));
	}

	public void renderOdt(JasperPrint print, OutputStream output) throws ReportingServiceException {
		export(new JROdtExporter(), print, new SimpleOutputStreamExporterOutput(output));
	}

	public void renderPdf(JasperPrint print, OutputStream output) throws ReportingServiceException {
		export(new JRPdfExporter(), print, new SimpleOutputStreamExporterOutput(output));
	}

	public void renderPptx(JasperPrint print, OutputStream output) throws ReportingServiceException {
		export(new JRPptxExporter(), print, new SimpleOutputStreamExporterOutput(output));
	}

	public void renderRtf(JasperPrint print, OutputStream output) throws ReportingServiceException {
		// RTF is text, so it goes through the writer-based output rather than the byte-stream one.
		export(new JRRtfExporter(), print, new SimpleWriterExporterOutput(output));
	}

	public void renderXls(JasperPrint print, OutputStream output) throws ReportingServiceException {
		export(new JRXlsExporter(), print, new SimpleOutputStreamExporterOutput(output));
	}

	public void renderOds(JasperPrint print, OutputStream output) throws ReportingServiceException {
		export(new JROdsExporter(), print, new SimpleOutputStreamExporterOutput(output));
	}

	public void renderCsv(JasperPrint print, OutputStream output) throws ReportingServiceException {
		// CSV is text as well and uses the same writer-based output as RTF.
		export(new JRCsvExporter(), print, new SimpleWriterExporterOutput(output));
	}

	/**
	 * The type parameter O ties each exporter to the output type it accepts, so a mismatched
	 * exporter and output pair fails to compile.
	 */
	private <O extends ExporterOutput> void export(Exporter<ExporterInput, ?, ?, O> exporter, JasperPrint print,
			O output) throws ReportingServiceException {
		try {
			exporter.setExporterInput(new SimpleExporterInput(print));
			exporter.setExporterOutput(output);
			exporter.exportReport();
		} catch (Exception e) {
			throw new ReportingServiceException(e);
		}
	}
}
