/*
 * Declares one export operation per output format. Each takes an already filled JasperPrint, such
 * as the result of JasperPrintBuilder.build, and writes it to the caller's OutputStream. Failures
 * surface as the checked ReportingServiceException.
 */
package net.norlanex.openframe.services.reporting;

import java.io.OutputStream;

import net.norlanex.openframe.services.reporting.exception.ReportingServiceException;
import net.sf.jasperreports.engine.JasperPrint;

public interface JRExporterService {
	/**
	 * Every method has the same signature, so a caller can choose the format at runtime by picking
	 * which method to call with the same print and stream.
	 */
	public void renderDocx(JasperPrint print, OutputStream output) throws ReportingServiceException;
	public void renderHtml(JasperPrint print, OutputStream output) throws ReportingServiceException;
	public void renderOdt(JasperPrint print, OutputStream output) throws ReportingServiceException;
	public void renderPdf(JasperPrint print, OutputStream output) throws ReportingServiceException;
	public void renderPptx(JasperPrint print, OutputStream output) throws ReportingServiceException;
	public void renderRtf(JasperPrint print, OutputStream output) throws ReportingServiceException;
	public void renderXls(JasperPrint print, OutputStream output) throws ReportingServiceException;
	public void renderOds(JasperPrint print, OutputStream output) throws ReportingServiceException;
	public void renderCsv(JasperPrint print, OutputStream output) throws ReportingServiceException;
}
