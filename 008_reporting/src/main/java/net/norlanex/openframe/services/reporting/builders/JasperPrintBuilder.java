/*
 * Gathers the inputs for a JasperReports template and produces the filled JasperPrint. A
 * constructor fixes the JRXML resource and the main data source. The parameter methods add entries
 * to one shared map, and build compiles the template and fills it with that map and source. Any
 * compile or fill error is wrapped in a ReportingServiceException.
 */
package net.norlanex.openframe.services.reporting.builders;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.norlanex.openframe.services.reporting.exception.ReportingServiceException;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.springframework.core.io.Resource;

public class JasperPrintBuilder {
	private Resource jrxmlInput;
	/**
	 * Starts as an empty map, so addParameter works without calling parameters first.
	 */
	private Map<String, Object> parameters = new HashMap<String, Object>();
	private JRDataSource dataSource;

	public JasperPrintBuilder(Resource jrxmlInput, JRDataSource dataSource) {
		this.jrxmlInput = jrxmlInput;
		this.dataSource = dataSource;
	}
	
	/**
	 * Wraps the collection so that each element becomes one report row, with its fields read from
	 * bean properties.
	 */
	public JasperPrintBuilder(Resource jrxmlInput, Collection<?> collection) {
		this.jrxmlInput = jrxmlInput;
		this.dataSource = new JRBeanCollectionDataSource(collection);
	}

	/**
	 * Replaces the whole map instead of merging, so parameters added earlier are lost. The
	 * caller's map is kept by reference, so later addParameter calls write into it. Passing null
	 * resets the parameters to an empty map.
	 */
	public JasperPrintBuilder parameters(Map<String, Object> parameters) {
		if (parameters != null) {
			this.parameters = parameters;
		} else {
			this.parameters = new HashMap<String, Object>();
		}
		return this;
	}

	public JasperPrintBuilder addParameter(String key, Object value) {
		this.parameters.put(key, value);
		return this;
	}
	
	/**
	 * Compiles the subreport at once, so a bad template fails here rather than in build. The
	 * compiled JasperReport is stored under the key for the master template to use.
	 */
	public JasperPrintBuilder addSubreportParam(String key, Resource jrxmlInput) throws ReportingServiceException {
		return addParameter(key, compileReport(jrxmlInput));
	}
	
	public JasperPrintBuilder addDataSourceParam(String key, Collection<?> collection) {
		return addParameter(key, new JRBeanCollectionDataSource(collection));
	}

	/**
	 * The main template is compiled again on every call.
	 */
	public JasperPrint build() throws ReportingServiceException {
		JasperReport jasperReport = compileReport(jrxmlInput);
		try {
			return JasperFillManager.fillReport(jasperReport, parameters, dataSource);
		} catch (Exception e) {
			throw new ReportingServiceException(e);
		}
	}
	
	private JasperReport compileReport(Resource jrxmlInput) throws ReportingServiceException {
		// try-with-resources closes the resource stream after compiling, whether compilation
		// succeeds or throws.
		try (InputStream input = jrxmlInput.getInputStream()) {
			return JasperCompileManager.compileReport(input);
		} catch (Exception e) {
			throw new ReportingServiceException(e);
		}
	}
}
