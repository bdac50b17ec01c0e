package net.norlanex.openframe.services.webservices;

/**
 * Provides the foundation for a framework specific WessServices subsystem
 * configuration. Different providers may extend the interface to customize
 * its specific needs. 
 * 
 */
public interface WebServicesConfiguration {

}
