/*
 * Wraps Spring's JAX-RPC port proxy factory so that failures in creating the proxy or in calling a
 * remote method reach callers as WebServicesServiceException, with a message key and the original
 * cause.
 */
package net.norlanex.openframe.services.webservices.jaxrpc;

import net.norlanex.openframe.services.webservices.exception.WebServicesServiceException;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.BeansException;
import org.springframework.remoting.jaxrpc.JaxRpcPortProxyFactoryBean;

/**
 * <p>
 * Extends JaxRpcPortProxyFactoryBean but overrides it in order to raise our Exception
 * type.
 * </p>
 *
 */
public class JaxRpcLocator extends JaxRpcPortProxyFactoryBean {

	@Override
	public Object getObject() throws WebServicesServiceException {
		try {
			return super.getObject();
		} catch (BeansException exc){
			// This catch comes before the Throwable one so that configuration errors keep their
			// own key, while any other failure maps to lookup_failed.
			throw new WebServicesServiceException(exc, "openFrame.services.WebServices.bad_bean_configuration");
		} catch (Throwable exc){
			throw new WebServicesServiceException(exc, "openFrame.services.WebServices.lookup_failed");			
		}
	}
	
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		try {
			return super.invoke(invocation);
		} catch (Throwable thr){
			throw new WebServicesServiceException(thr, "openFrame.services.WebServices.remote_method_invocation_failed");
		}
	}
	
	
}
