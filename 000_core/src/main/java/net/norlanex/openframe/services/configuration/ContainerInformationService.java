package net.norlanex.openframe.services.configuration;

import net.norlanex.openframe.services.configuration.exception.ConfigurationServiceException;

/**
 * Information about the container the application runs in.
 */
public interface ContainerInformationService {

	/**
	 * @return the container's files folder
	 */
	String getPathFitxers() throws ConfigurationServiceException;
}
