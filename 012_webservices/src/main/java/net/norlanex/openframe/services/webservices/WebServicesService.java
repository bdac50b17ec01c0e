/*
 * Returns a web service object by key; the constant is its Spring bean name.
 */
package net.norlanex.openframe.services.webservices;

public interface WebServicesService {

	public static final String WEB_SERVICES_BEAN_FACTORY_KEY = "WebServicesService";

	
	public Object getWebService(String key);
	
}
