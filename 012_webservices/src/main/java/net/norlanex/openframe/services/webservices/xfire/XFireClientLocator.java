/*
 * Builds, as a Spring factory bean, a client proxy for a remote XFire web service described by
 * serviceInterface and serviceUrl. Spring injects the bean factory, and afterPropertiesSet then
 * resolves an XFire instance, creates a stub from the interface model and URL, and wraps it in an
 * AOP proxy whose calls all pass through invoke. getObject hands out that proxy, which stays null
 * until afterPropertiesSet has run. Failures during setup or invocation are rethrown as
 * WebServicesServiceException, carrying a message key and the original cause.
 */
package net.norlanex.openframe.services.webservices.xfire;

import java.net.MalformedURLException;

import net.norlanex.openframe.services.webservices.WebServicesService;
import net.norlanex.openframe.services.webservices.exception.WebServicesServiceException;
import net.norlanex.openframe.services.webservices.impl.WebServicesServiceImpl;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.codehaus.xfire.XFire;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * <p>
 * A XFire FactoryBean similar to Spring's JaxRpcPortProxyFactoryBean, but with XFire WS's 
 * </p>
 * <br/>
 * <b>Implementation Notes: </b><br/>
 * Remember to customize your <code>openFrames.xml</code> file accordingly, as shown here:
 * <pre>
  &lt;lookup_strategies&gt
    &lt;static
        module="woLookup"
        key="WebService"
        impl="net.norlanex.openframe.tests.TestCrmService"
        sort_order="1"&gt;
    &lt;/static&gt;
    &lt;locator
        module="woLookup"
        key="WebService2"
        sort_order="3"&gt;
        &lt;strategy&gt;
	        &lt;impl&gt;net.norlanex.openframe.tests.TestCrmService&lt;/impl&gt;
    	    &lt;url&gt;http://localhost:6060/services/CrmService&lt;/url&gt;
        &lt;/strategy&gt;
    &lt;/locator&gt;
  &lt;/lookup_strategies&gt;
  
 * </pre>
 * 
 */
public class XFireClientLocator implements FactoryBean, MethodInterceptor, 
												InitializingBean, BeanFactoryAware {

	/**
	 * The target service url
	 * @see #setServiceUrl
	 */
	private String serviceUrl;

	/**
	 * The target point service interface, e.g., HelloWorld.class
	 */
	private Class serviceInterface;

	/**
	 * Proxy returned by getObject; its interceptor is this object, so each call on it reaches
	 * invoke.
	 */
	private Object serviceProxy;
	/**
	 * XFire client stub that invoke calls reflectively; it is set in afterPropertiesSet.
	 */
	private Object serviceStub;
	private BeanFactory beanFactory;
	/**
	 * Set by setXfire or resolved in afterPropertiesSet; a value set beforehand skips the whole
	 * lookup.
	 */
	private XFire xfire;
	
	public Class getServiceInterface() {
		return serviceInterface;
	}

	public void setServiceInterface(Class serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	/** 
	 * @see org.springframework.beans.factory.FactoryBean#getObject()
	 */
	public Object getObject() {
		return serviceProxy;
	}

	/** 
	 * @see org.springframework.beans.factory.FactoryBean#getObjectType()
	 */
	public Class getObjectType() {
		return serviceInterface;
	}

	/** 
	 * @see org.springframework.beans.factory.FactoryBean#isSingleton()
	 */
	public boolean isSingleton() {
		// Spring caches the single proxy, so the stub behind it is shared by every caller of this
		// bean.
		return true;
	}

	/** 
	 * @see org.aopalliance.intercept.MethodInterceptor#invoke(org.aopalliance.intercept.MethodInvocation)
	 */
	public Object invoke(MethodInvocation invocation) throws Throwable {
		try {
			if (serviceStub == null) { 
				throw new WebServicesServiceException(new RuntimeException(), "openFrame.services.WebServices.remote_method_invocation_failed"); 
			}
			// The intercepted interface method is invoked reflectively on the stub, and any
			// failure, including a remote fault wrapped in InvocationTargetException, is rewrapped
			// below with the remote_method_invocation_failed key.
			return invocation.getMethod().invoke(serviceStub, invocation.getArguments());
		} catch (Throwable thr){
			throw new WebServicesServiceException(thr, "openFrame.services.WebServices.remote_method_invocation_failed");
		}
	}
    @Override
	public void afterPropertiesSet() throws WebServicesServiceException {
        // This check sits before the try block, so a missing interface surfaces as a plain
        // IllegalArgumentException rather than a WebServicesServiceException.
        if (getServiceInterface() == null) {
            throw new IllegalArgumentException("serviceInterface is required");
        }

        try {
        	if ( xfire == null ) {
            	if ( beanFactory != null ) {
            		// First fallback: reuse the XFire instance held by the shared
            		// WebServicesService bean. The cast requires that bean to be a
            		// WebServicesServiceImpl; if it is not, the ClassCastException ends in the
            		// generic catch as bad_bean_configuration.
            		if (  beanFactory.containsBean(WebServicesService.WEB_SERVICES_BEAN_FACTORY_KEY) ) {
            			WebServicesServiceImpl webServiceLocator = (WebServicesServiceImpl)beanFactory.getBean(WebServicesService.WEB_SERVICES_BEAN_FACTORY_KEY);
            			xfire = webServiceLocator.getXfire();
            		}
            	}
            	if ( xfire == null ) {
                	// Last fallback: load XFire's own Spring configuration from the classpath and
                	// take its xfire bean, which builds a new application context each time this
                	// branch runs.
                	BeanFactory xfireFactory = new ClassPathXmlApplicationContext("org/codehaus/xfire/spring/xfire.xml");
                	if ( xfireFactory == null ) { 
                		throw new WebServicesServiceException(new RuntimeException(), "openFrame.services.WebServices.bad_bean_configuration");
                	} else {
                		xfire = (XFire) xfireFactory.getBean( "xfire");
                	}            		
            	}
            	if ( xfire == null ) { 
            		throw new WebServicesServiceException(new RuntimeException(), "openFrame.services.WebServices.bad_bean_configuration");            		
            	}
        	}
    		
        		
            XFireProxyFactory factory = new XFireProxyFactory(xfire);
            // ObjectServiceFactory derives the service model from serviceInterface, and the proxy
            // factory then binds that model to serviceUrl to build the stub.
            Service serviceModel = new ObjectServiceFactory().create(serviceInterface);

            serviceStub = factory.create(serviceModel, serviceUrl);
            serviceProxy = ProxyFactory.getProxy(getServiceInterface(), this);
            
        } catch (BeansException exc){
            throw new WebServicesServiceException(exc, "openFrame.services.WebServices.bad_bean_configuration");
        } catch (MalformedURLException exc){
            throw new WebServicesServiceException(exc, "openFrame.services.WebServices.lookup_failed");
        } catch (Throwable exc){
        	throw new WebServicesServiceException(exc, "openFrame.services.WebServices.bad_bean_configuration");
        }
        serviceProxy = ProxyFactory.getProxy(getServiceInterface(), this);
        
    }
    
    
	/**
	 * Spring calls this before afterPropertiesSet, so the WebServicesService lookup can use it. It
	 * stays null outside a container, which sends the lookup to the classpath fallback.
	 */
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;		
	}


	public XFire getXfire() {
		return xfire;
	}


	public void setXfire(XFire xfire) {
		this.xfire = xfire;
	}
	

	
}
