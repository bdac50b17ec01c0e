package net.norlanex.openframe.services.webservices;

/**
 * <p>
 * Generic interface to define how to export a web service. The main idea is to hide the WS infration used to
 * service creation, modification or removal.
 * </p>
 *
 * <b>Notes</b><br/>
 * Depending on the actual implementation class, the actual events thrown are tuned up
 * to the appropiate (Spring) context aware kind of event.
 * 
 */

public interface ExportedInterface extends WebServiceConfigurator {
	 
	/**
	 * getImplementation, returns the implementation class.
	 * 
	 * @return Class, corresponding to the implementation class.
	 */
	Class getImplementation();
	
	/**
	 * setImplementation, sets up the implementation class for the service.
	 * 
	 * @param implementationObject, Class, with the fully qualified name of the
	 * implementation class.
	 */
	void setImplementation(Class implementationObject);
	
	/**
	 * setInstance, sets the actual instance of the implementation. Meaning for
	 * this events invoked will be applied to the implementation instance.
	 * 
	 * @param newInstance, Object, an instance of the implementation object.
	 */
	void setInstance(Object newInstance);
	
	/**
	 * getInstance, returns the instance of the implementation object.
	 * 
	 * @return Object, corresponding to the default or set implementation object
	 * instance.
	 */
	Object getInstance();
	
	
}
