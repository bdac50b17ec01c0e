/*
 * Contract for writing API documentation files, with any failure reported as a checked
 * RestApiDocsServiceException.
 */
package net.norlanex.openframe.services.rest.apidocs.filegeneration;

import net.norlanex.openframe.services.rest.apidocs.exception.RestApiDocsServiceException;

public interface ApiDocsFilesGenerator {

	public void generateApiDocumentationFiles() throws RestApiDocsServiceException;

}
