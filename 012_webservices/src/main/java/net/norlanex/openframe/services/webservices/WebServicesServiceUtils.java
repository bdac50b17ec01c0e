/*
 * Finds the WebServicesService bean in the root Spring web application context of a servlet
 * context or request, and returns a web service from it by key.
 */
package net.norlanex.openframe.services.webservices;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * <p>
 * Represents some handy methods for WebServicesService lookup.
 * </p>
 * 
 */
public class WebServicesServiceUtils {
    
    public static WebServicesService getService(ServletContext servletContext){    
        WebApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		return (WebServicesService) ctx.getBean(WebServicesService.WEB_SERVICES_BEAN_FACTORY_KEY);
    }

    public static Object getWebService(HttpServletRequest request, String key) {    
        // getSession creates a session if the request has none, only to reach the servlet context.
        WebServicesService service = getService( request.getSession().getServletContext() );
        return service.getWebService(key);
    }
}
