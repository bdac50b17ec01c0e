/*
 * Registers JRExporterServiceImpl under the bean name jrExporterService. Because of the
 * class-level Lazy, the exporter is created only when it is first requested.
 */
package net.norlanex.openframe.services.reporting.config;

import net.norlanex.openframe.services.reporting.JRExporterService;
import net.norlanex.openframe.services.reporting.impl.JRExporterServiceImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * Setup default beans for the reporting service.
 * 
 */
@Configuration
@Lazy(true)
public class ReportServiceDefaultConfiguration {

	@Bean(name = "jrExporterService")
	public JRExporterService jrExporterService() {
		return new JRExporterServiceImpl();
	}
	
}
