package net.norlanex.openframe.services.configuration.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Adds the listed classpath property files to the Spring Environment. An earlier file overrides a
 * later one, so the application's "app/config" file goes before the framework's "fwk/config"
 * default; a listed file that does not exist is skipped.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(EntornPropertySourceRegistrar.class)
public @interface EntornPropertySource {

	/**
	 * Property file locations, e.g. "classpath:/fwk/config/webmvc-default.properties".
	 */
	String[] value();
}
