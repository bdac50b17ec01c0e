package net.norlanex.openframe.services.webservices.impl;

import java.util.Map;

import net.norlanex.openframe.services.webservices.WebServicesService;

import org.codehaus.xfire.XFire;

/**
 * <p>
 * A WebServicesService implementation. The application registers it under
 * WEB_SERVICES_BEAN_FACTORY_KEY, with its web services (e.g. XFireClientLocator beans) by key
 * and the XFire instance that XFireClientLocator uses. The XFire is a constructor argument, so
 * that it is set before the locators of the map read it.
 * </p>
 *
 */
public class WebServicesServiceImpl implements WebServicesService {

	private Map webServices;
	private XFire xfire;

	public WebServicesServiceImpl() {
	}

	public WebServicesServiceImpl(XFire xfire) {
		this.xfire = xfire;
	}

	/**
	 * Returns the web service registered under the key.
	 * 
	 * @see net.norlanex.openframe.services.webservices.WebServicesService#getWebService(java.lang.String)
	 */
	public Object getWebService(String key) {
		return webServices.get(key);
	}

	public void setWebServices(Map webServices) {
		this.webServices = webServices;
	}

	public XFire getXfire() {
		return xfire;
	}

}
