package net.norlanex.openframe.services.webservices.factory;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.util.ObjectUtils;
import org.springframework.ws.wsdl.wsdl11.DefaultWsdl11Definition;
import org.springframework.xml.xsd.SimpleXsdSchema;
import org.springframework.xml.xsd.XsdSchemaCollection;
import org.springframework.xml.xsd.commons.CommonsXsdSchemaCollection;

/**
 * Factory of wsdl definitions. Besides the main xsd, an optional collection of xsd files can be given;
 * they are inlined into the generated wsdl.
 */
public class DefaultWsdl11DefinitionFactory implements FactoryBean<DefaultWsdl11Definition>,
		ApplicationContextAware, BeanNameAware, InitializingBean {

	private String portTypeName;
	private String targetNamespace;
	private String locationUri;
	private String xsd;
	private Resource[] schemaCollection;
	private String beanName;
	private AutowireCapableBeanFactory beanFactory;
	private DefaultWsdl11Definition wsdl11Definition;

	/**
	 * Basic constructor. The {@link String} xsd is a classpath location, converted into a {@link Resource}
	 * when the definition is built.
	 */
	public DefaultWsdl11DefinitionFactory(String portTypeName, String targetNamespace,
			String locationUri, String xsd) {
		this.portTypeName = portTypeName;
		this.targetNamespace = targetNamespace;
		this.locationUri = locationUri;
		this.xsd = xsd;
	}

	/**
	 * Optional argument that sets a
	 * {@link org.springframework.xml.xsd.commons.CommonsXsdSchemaCollection} for the access of several xsd's
	 * files. <tt>schemaCollection</tt> argument uses the Commons XSDs to create an XsdSchemaCollection.
	 */
	public DefaultWsdl11DefinitionFactory xsdCollection(Resource... schemaCollection) {
		this.schemaCollection = schemaCollection;
		return this;
	}

	private SimpleXsdSchema registerSimpleXsdSchema() {
		// The xsd string is resolved on the classpath, so it must not carry a "classpath:" or file
		// prefix.
		SimpleXsdSchema schema = new SimpleXsdSchema(new ClassPathResource(this.xsd));
		// Runs Spring init callbacks so the schema loads its resource; the name derives from the
		// factory's bean name, e.g. "orders" gives "ordersSimpleXsdSchema".
		schema = (SimpleXsdSchema) this.beanFactory.initializeBean(schema, beanName + "SimpleXsdSchema");
		return schema;
	}

	private XsdSchemaCollection registerXsdSchemaCollection() {
		CommonsXsdSchemaCollection schema = null;
		if (schemaCollection != null) {
			// The main xsd goes into the collection too, because the definition uses the collection
			// instead of the schema when both are set.
			schema = new CommonsXsdSchemaCollection(ObjectUtils.addObjectToArray(this.schemaCollection,
					new ClassPathResource(this.xsd)));
			// Inlining copies included and imported schemas into the wsdl instead of referencing
			// them.
			schema.setInline(true);
			schema = (CommonsXsdSchemaCollection) this.beanFactory.initializeBean(schema, beanName
					+ "XsdSchemaCollection");
		}
		return schema;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void afterPropertiesSet() {
		this.wsdl11Definition = new DefaultWsdl11Definition();
		this.wsdl11Definition.setPortTypeName(this.portTypeName);
		this.wsdl11Definition.setTargetNamespace(this.targetNamespace);
		this.wsdl11Definition.setLocationUri(this.locationUri);
		this.wsdl11Definition.setSchema(registerSimpleXsdSchema());

		// The collection is optional; without it the wsdl is built from the main xsd alone.
		if (schemaCollection != null) {
			this.wsdl11Definition.setSchemaCollection(registerXsdSchemaCollection());
		}
		// Initialized last, after schema and collection are set, because the definition builds its
		// wsdl on init.
		this.wsdl11Definition = (DefaultWsdl11Definition) this.beanFactory.initializeBean(
				this.wsdl11Definition, beanName);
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
	public DefaultWsdl11Definition getObject() {
		// Returns null if called before afterPropertiesSet.
		return this.wsdl11Definition;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<DefaultWsdl11Definition> getObjectType() {
		return DefaultWsdl11Definition.class;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSingleton() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.beanFactory = applicationContext.getAutowireCapableBeanFactory();
	}
}
