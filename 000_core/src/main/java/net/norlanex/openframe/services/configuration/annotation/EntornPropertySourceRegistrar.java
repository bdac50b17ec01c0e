/*
 * Copies the property files named by EntornPropertySource into the Spring Environment while
 * configuration classes are imported, before any bean is created, so the placeholders those
 * classes use can resolve. Spring hands over the Environment and the ResourceLoader through the
 * two setters before it calls registerBeanDefinitions. That method registers no beans and only
 * changes the Environment's property sources.
 */
package net.norlanex.openframe.services.configuration.annotation;

import java.io.IOException;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePropertySource;
import org.springframework.core.type.AnnotationMetadata;

/**
 * Honours {@link EntornPropertySource}: each listed file that exists is appended to the
 * Environment's property sources in the listed order, after those already there.
 */
public class EntornPropertySourceRegistrar implements ImportBeanDefinitionRegistrar, EnvironmentAware,
		ResourceLoaderAware {

	private Environment environment;
	private ResourceLoader resourceLoader;

	public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
		String[] locations = (String[]) metadata.getAnnotationAttributes(EntornPropertySource.class.getName())
				.get("value");
		// The cast needs a ConfigurableEnvironment, which the standard application contexts
		// provide.
		MutablePropertySources propertySources = ((ConfigurableEnvironment) environment).getPropertySources();
		for (String location : locations) {
			Resource resource = resourceLoader.getResource(location);
			// A file listed by several configurations is added once
			if (resource.exists() && !propertySources.contains(location)) {
				try {
					// Calling addLast in listed order ranks each file below the sources already
					// present and below the files listed before it, and that is how an earlier
					// file wins.
					propertySources.addLast(new ResourcePropertySource(location, resource));
				} catch (IOException e) {
					// An unreadable file stops the context from starting, while a missing one is
					// only skipped.
					throw new IllegalStateException("Cannot read the property file " + location, e);
				}
			}
		}
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}
}
