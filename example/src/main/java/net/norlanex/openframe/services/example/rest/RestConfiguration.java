package net.norlanex.openframe.services.example.rest;

import net.norlanex.openframe.services.fileupload.FileUploadService;
import net.norlanex.openframe.services.fileupload.impl.FileUploadServiceImpl;
import net.norlanex.openframe.services.rest.apidocs.config.RestServiceDefaultSwaggerConfiguration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Configuration of the REST dispatcher servlet: the framework's MVC and Swagger configuration,
 * the example's controller and the file upload service.
 */
@Configuration
@Import({ RestServiceDefaultSwaggerConfiguration.class })
@ComponentScan(basePackageClasses = { ExampleController.class })
public class RestConfiguration {

	@Bean(name = FileUploadService.FILE_UPLOAD_BEAN_FACTORY_KEY)
	public FileUploadService fileUploadService() {
		return new FileUploadServiceImpl();
	}
}
