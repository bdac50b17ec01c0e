package net.norlanex.openframe.services.webservices.impl;

import net.norlanex.openframe.services.webservices.ImportedInterface;

import org.springframework.beans.BeanUtils;

/**
 * <p>
 * An ImportedInterface implementation, factory method conforming.
 * </p>
 *
 */
public class ImportedInterfaceImpl extends WebServiceConfiguratorImpl
                                   implements ImportedInterface {

	/**
	 * serviceLocator holds only the class. serviceLocatorImpl holds the instance in use. The two
	 * can diverge, because setting an instance directly leaves serviceLocator untouched.
	 */
	private Class serviceLocator;
	private javax.xml.rpc.Service serviceLocatorImpl;
	private String serviceURL;

	/**
	 * getServiceLocator, retrieves the associated ServiceLocator implementation
	 * 
	 * @return Class, corresponding to the enclosed implementation class
	 */
	public Class getServiceLocator() {
		return this.serviceLocator;
	}

	
	/**
	 * setServiceLocator, sets the associated ServiceLocator implementation class
	 * and instantiates it.
	 * 
	 * @param serviceLocator, Class, runtime provided implementation.
	 */
	public void setServiceLocator(Class serviceLocator) {
		this.serviceLocator = serviceLocator;
		// Instantiates eagerly with the no-argument constructor. The class must implement
		// javax.xml.rpc.Service, or the cast throws ClassCastException after the class field has
		// already been updated.
		this.serviceLocatorImpl = (javax.xml.rpc.Service)BeanUtils.instantiateClass(serviceLocator);
	}

	
	/**
	 * setServiceLocator, sets the associated RPC Service implementation object
	 * 
	 * @param serviceLocator, javax.xml.rpc.Service, runtime provided implementation.
	 */
	public void setServiceLocator(javax.xml.rpc.Service serviceLocator) {
		// This overload takes an instance and replaces only serviceLocatorImpl, the same as
		// setServiceLocatorImpl. getServiceLocator keeps returning the earlier class, or null.
		this.serviceLocatorImpl = serviceLocator;
	}

		
	/**
	 * getServiceURL, gets the URL associated to the imported service
	 * 
	 * @return String, corresponding to the enclosed address info
	 */
	public String getServiceURL() {
		return this.serviceURL;
	}
	
	
	/**
	 * setServiceURL, sets the associated URL address for the service
	 * 
	 * @param serviceURL, String, runtime provided address.
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	
	/**
	 * getServiceLocatorImpl, retrieves the associated RPC Service implementation 
	 * object
	 * 
	 * @return Service, corresponding to the enclosed RPC or service object.
	 */
	public javax.xml.rpc.Service getServiceLocatorImpl() {
		return this.serviceLocatorImpl;
	}
	
	/**
	 * setServiceLocatorImpl, sets the associated RPC Service implementation 
	 * object.
	 * 
	 * @param serviceLocatorImpl, javax.xml.rpc.Service, runtime provided implementation.
	 */
	public void setServiceLocatorImpl(javax.xml.rpc.Service serviceLocatorImpl) {
		this.serviceLocatorImpl = serviceLocatorImpl;
	}


}
