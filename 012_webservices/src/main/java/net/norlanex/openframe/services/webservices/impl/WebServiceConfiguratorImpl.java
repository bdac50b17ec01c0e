package net.norlanex.openframe.services.webservices.impl;

import net.norlanex.openframe.services.webservices.WebServiceConfigurator;

/**
 * <p>
 * A WebServiceConfigurator implementation, holding the local interface of the service.
 * </p>
 *
 */
public class WebServiceConfiguratorImpl implements WebServiceConfigurator {

	private Class localInterface;

	/**
	 * @see net.norlanex.openframe.services.webservices.WebServiceConfigurator#getLocalInterface()
	 */
	public Class getLocalInterface() {
		return this.localInterface;
	}

	/**
	 * @see net.norlanex.openframe.services.webservices.WebServiceConfigurator#setLocalInterface(java.lang.Class)
	 */
	public void setLocalInterface(Class localInterfaceObject) {
		this.localInterface = localInterfaceObject;
	}

}
