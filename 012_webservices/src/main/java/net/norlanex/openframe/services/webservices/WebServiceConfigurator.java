package net.norlanex.openframe.services.webservices;

/**
 * <p>
 * Generic interface to define settings needed to use a web service. 
 * </p>
 *
 */
public interface WebServiceConfigurator {

    /**
     * getLocalInterface, returns the service local class associated to the web service.
     * 
     * @return Class, corresponding to the internal interface associated to the
     * service
     */
    Class getLocalInterface();
	
	
    /**
     * setLocalInterface, sets the local interface associated to the service
     * 
     * @param localInterfaceObject, the fully qualified class or interface name.
     */
    void setLocalInterface(Class localInterfaceObject);

	
}
