/*
 * Holds the files folder as a plain value that ConfigurationServiceDefaultConfiguration sets from
 * the configuration.containerInformation.pathFitxers property.
 */
package net.norlanex.openframe.services.configuration.impl;

import net.norlanex.openframe.services.configuration.ContainerInformationService;

/**
 * Container information taken from the configuration settings.
 */
public class ContainerInformationServiceImpl implements ContainerInformationService {

	private String pathFitxers;

	public String getPathFitxers() {
		// Null until the setter runs.
		return pathFitxers;
	}

	public void setPathFitxers(String pathFitxers) {
		this.pathFitxers = pathFitxers;
	}
}
