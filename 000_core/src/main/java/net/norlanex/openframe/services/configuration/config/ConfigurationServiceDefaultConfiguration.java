package net.norlanex.openframe.services.configuration.config;

import net.norlanex.openframe.services.configuration.ContainerInformationService;
import net.norlanex.openframe.services.configuration.annotation.EntornPropertySource;
import net.norlanex.openframe.services.configuration.impl.ContainerInformationServiceImpl;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

/**
 * Setup default beans for the configuration service: the property placeholder configurer, which
 * fails at start-up on a placeholder that no property file sets, and the container information.
 */
@Configuration
@EntornPropertySource({ "classpath:/app/config/configuration.properties",
		"classpath:/fwk/config/configuration-default.properties" })
public class ConfigurationServiceDefaultConfiguration {

	@Value("${configuration.containerInformation.pathFitxers}")
	private String pathFitxers;

	/**
	 * Static, so it is registered before the configuration classes whose values it resolves.
	 */
	@Bean
	public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer() {
		return new PropertySourcesPlaceholderConfigurer();
	}

	@Bean(name = "containerInformationService")
	public ContainerInformationService containerInformationService() {
		ContainerInformationServiceImpl containerInformationService = new ContainerInformationServiceImpl();
		containerInformationService.setPathFitxers(pathFitxers);
		return containerInformationService;
	}
}
