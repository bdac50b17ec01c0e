package net.norlanex.openframe.services.webservices;

/**
 * <p>
 * Generic interface to define how to import and use a web service. The main idea is to hide the WS infration used to
 * service creation, modification or removal.
 * </p>
 *
 * <b>Notes</b><br/>
 * Depending on the actual implementation class, the actual events thrown are tuned up
 * to the appropiate (Spring) context aware kind of event.
 * 
 */
public interface ImportedInterface extends WebServiceConfigurator {

	/**
	 * getServiceLocator, retrieves the associated ServiceLocator implementation
	 * 
	 * @return Class, corresponding to the enclosed implementation class
	 */
	public Class getServiceLocator();
	
	/**
	 * setServiceLocator, sets the associated ServiceLocator implementation
	 * 
	 * @param serviceLocator, Class, runtime provided implementation.
	 */
	public void setServiceLocator(Class serviceLocator);

		
	/**
	 * getServiceURL, gets the URL associated to the imported service
	 * 
	 * @return String, corresponding to the enclosed address info
	 */
	public String getServiceURL();
	
	
	/**
	 * setServiceURL, sets the associated URL address for the service
	 * 
	 * @param serviceURL, String, runtime provided address.
	 */
	public void setServiceURL(String serviceURL);

}
