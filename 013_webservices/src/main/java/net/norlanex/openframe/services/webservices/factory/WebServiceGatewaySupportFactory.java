package net.norlanex.openframe.services.webservices.factory;

import javax.xml.soap.MessageFactory;

import net.norlanex.openframe.services.webservices.exception.WebserviceException;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.ws.client.core.support.WebServiceGatewaySupport;
import org.springframework.ws.client.support.interceptor.ClientInterceptor;
import org.springframework.ws.soap.saaj.SaajSoapMessageFactory;
import org.springframework.ws.transport.WebServiceMessageSender;

/**
 * Class to initialize a {@link WebServiceGatewaySupport}.
 */
public class WebServiceGatewaySupportFactory<T extends WebServiceGatewaySupport> implements
		FactoryBean<T>, ApplicationContextAware, BeanNameAware, InitializingBean {

	private String uri;
	private String marshallContextPath;
	private ClientInterceptor[] interceptors;
	private WebServiceMessageSender[] messageSenders;

	private Class<T> clazz;
	private T t;

	private String beanName;
	private AutowireCapableBeanFactory beanFactory;

	/**
	 * 
	 * @param clazz of the WebService Gateway to instantiate
	 * @param uri service to can connect
	 * @param marshallContextPath the package name of the jaxb classes
	 */
	public WebServiceGatewaySupportFactory(Class<T> clazz, String uri, String marshallContextPath) {
		this.clazz = clazz;
		this.uri = uri;
		this.marshallContextPath = marshallContextPath;
	}
	
	
	/**
	 * @param t Web Service Gatway object instance
	 * @param uri service to can connect
	 * @param marshallContextPath the package name of the jaxb classes
	 */
	public WebServiceGatewaySupportFactory(T t, String uri, String marshallContextPath) {
		this.t = t;
		this.uri = uri;
		this.marshallContextPath = marshallContextPath;
	}

	/**
	 * Extra argument to pass the client interceptors of the Web Service Gateway, for example the security
	 * configuration.
	 */
	public WebServiceGatewaySupportFactory<T> interceptors(ClientInterceptor... interceptors) {
		this.interceptors = interceptors;
		return this;
	}

	/**
	 * Extra argument to pass the message senders used by the Web Service Gateway's template.
	 */
	public WebServiceGatewaySupportFactory<T> messageSenders(WebServiceMessageSender... messageSenders) {
		this.messageSenders = messageSenders;
		return this;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws WebserviceException if error occurs
	 */
	@Override
	public void afterPropertiesSet() throws WebserviceException {
		try {
			// Fixes the client to SOAP 1.1 messages.
			MessageFactory mf = MessageFactory.newInstance("SOAP 1.1 Protocol");

			// With the class constructor the gateway is created here through its no-arg
			// constructor; with the instance constructor the given object is configured.
			if (this.t == null)
				this.t = clazz.newInstance();

			t.setDefaultUri(this.uri);
			t.setMessageFactory(new SaajSoapMessageFactory(mf));
			Jaxb2Marshaller marshaller = marshaller();
			// One JAXB marshaller serves both directions, so a single context path must hold
			// request and response classes.
			t.setMarshaller(marshaller);
			t.setUnmarshaller(marshaller);

			// (optional) if null ignore them
			if (this.interceptors != null)
				t.setInterceptors(interceptors);
			if (this.messageSenders != null)
				t.getWebServiceTemplate().setMessageSenders(messageSenders);

			// Spring init callbacks on the gateway run only after all properties above are set.
			beanFactory.initializeBean(this.t, beanName + "WebServiceGatewaySupportFactory");
		} catch (Exception e) {
			// Any setup failure, including instantiation errors, is rethrown as one checked
			// exception.
			throw new WebserviceException(e);
		}
	}

	private Jaxb2Marshaller marshaller() {
		Jaxb2Marshaller mar = new Jaxb2Marshaller();
		mar.setContextPath(marshallContextPath);
		mar = (Jaxb2Marshaller) beanFactory.initializeBean(mar, beanName + "Jaxb2Marshaller");
		return mar;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setBeanName(String name) {
		this.beanName = name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.beanFactory = applicationContext.getAutowireCapableBeanFactory();
	}

	@Override
	public T getObject() {
		return t;
	}

	/**
	 * Reads the runtime class of the built instance, so this throws NullPointerException if asked
	 * before afterPropertiesSet when built from a class.
	 */
	@Override
	public Class<? extends WebServiceGatewaySupport> getObjectType() {
		return this.t.getClass();
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

}
