package net.norlanex.openframe.services.persistence.pagination.config;

import com.github.pagehelper.PageInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.norlanex.openframe.services.configuration.annotation.EntornPropertySource;
import net.norlanex.openframe.services.persistence.config.PersistenceServiceDefaultConfiguration;
import net.norlanex.openframe.services.persistence.exception.PersistenceServiceException;
import net.norlanex.openframe.services.persistence.pagination.mybatis.template.MyBatisPaginationTemplate;
import net.norlanex.openframe.services.persistence.pagination.mybatis.template.impl.MyBatisPaginationTemplateImpl;

import org.apache.ibatis.plugin.Interceptor;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;

/**
 * <p>
 * Spring Configuration Component ("&#64;Configuration") addressed to inject
 * the components necessary to deal with persistence by means of MyBatis ORM.
 * Unlike its parent, {@link PersistenceServiceDefaultConfiguration}, this
 * configuration makes available a {@link MyBatisPaginationTemplate} as the
 * bean "myBatisTemplate".
 * </p>
 * 
 * <p>
 * This class is addressed to be overriden when necessary, in order to be 
 * replaced by an extended version of it, suitable to provide specific 
 * functionality relative to an application, project or organization.
 * </p>
 * 
 * <p>
 * This configuration is similar to its parent, {@link PersistenceServiceDefaultConfiguration},
 * except that it also configures the necessary components to support 
 * pagination on top of MyBatis.
 * </p>
 * 
 * <p>
 * It is important to emphasize that in order for property placeholders to 
 * resolve properly, these property placeholder files need to be enumerated
 * as classpath (class-loader) resources, not as absolute filesystem paths.
 * </p>
 */
@Configuration

@Import({ PersistenceServiceDefaultConfiguration.class })

@EntornPropertySource ({ 
	
	// --- Persistence Properties ---
	// ------- Project Persistence Pagination Default Properties -------
	"classpath:/app/config/persistence-pagination.properties",
	// ------- Internal Framework Persistence Pagination Default Properties -------
	"classpath:/fwk/config/persistence-pagination-default.properties"
})
@Lazy(true)
public class PersistencePaginationServiceDefaultConfiguration extends PersistenceServiceDefaultConfiguration {
	
	private final org.apache.commons.logging.Log logger = 
			org.apache.commons.logging.LogFactory.getLog(this.getClass());
	
	// --- MyBatisPageHelperPlugin configuration ---
	@Value("${persistence.pagination.myBatisPageHelper.offsetAsPageNum}")
	private String offsetAsPageNum;
	// All PageHelper settings are injected as strings and passed through unchanged; an unset
	// placeholder fails at startup rather than defaulting.
	@Value("${persistence.pagination.myBatisPageHelper.rowBoundsWithCount}")
	private String rowBoundsWithCount;
	@Value("${persistence.pagination.myBatisPageHelper.pageSizeZero}")
	private String pageSizeZero;
	@Value("${persistence.pagination.myBatisPageHelper.reasonable}")
	private String reasonable;
	@Value("${persistence.pagination.myBatisPageHelper.supportMethodsArguments}")
	private String supportMethodsArguments;
	@Value("${persistence.pagination.myBatisPageHelper.closeConn}")
	private String closeConn;
	// Read as a boolean below: only text equal to "true", ignoring case, switches runtime dialect
	// detection on, and then helperDialect is not sent.
	@Value("${persistence.pagination.myBatisPageHelper.autoRuntimeDialect}")
	private String autoRuntimeDialect;
	@Value("${persistence.pagination.myBatisPageHelper.helperDialect}")
	private String helperDialect;
	
	
	//========================================================================
	// Beans =================================================================
	//========================================================================
	/**
	 * Bean that makes a {@link MyBatisPaginationTemplate} available to clients:
	 * + myBatisTemplate (Type: MyBatisPaginationTemplate)
	 * 
	 * This component is meant to be injected to clients wherever they rely on 
	 * MyBatis ORM to implement any persistence functionality and want to 
	 * benefit from a unified entry-point that supports handling pagination 
	 * options.
	 * 
	 * @return MyBatis template with support for pagination
	 * @throws PersistenceServiceException 
	 */
	@Bean(name="myBatisTemplate")
	public MyBatisPaginationTemplate myBatisPaginationTemplate() 
			throws PersistenceServiceException {
		// The template shares the session factory built by the parent configuration, so the
		// PageHelper plugin added in myBatisPlugins applies to its queries.
		logger.debug("Instantiation bean myBatisTemplate with a MyBatisPaginationTemplateImpl");	
		try {

			// getObject() on the factory bean may throw a checked exception; it is wrapped so
			// callers see a PersistenceServiceException.
			return new MyBatisPaginationTemplateImpl(sqlSessionFactoryBean().getObject());
			
		} catch (Exception e) {
			logger.error("Exception instantiating bean myBatisTemplate with a MyBatisPaginationTemplateImpl", e);
			throw new PersistenceServiceException(e);
		}
	}
	
	
	//========================================================================
	// Configuration Methods =================================================
	//========================================================================
	@Override
	protected List<Interceptor> myBatisPlugins() {
		
		// The parent's plugins are kept and PageHelper is appended after them; a null list from
		// the parent is treated as empty.
		List<Interceptor> pluginsList = super.myBatisPlugins();
		if (pluginsList == null) {
			pluginsList = new ArrayList<>();
		}
		
		// A new PageInterceptor instance is built on every call, so calling this method twice adds
		// two interceptors.
		pluginsList.add(MyBatisPageHelperPlugin());
		
		return pluginsList;
	}
	
	
	//========================================================================
	// Private Utility Methods ===============================================
	//========================================================================
	/**
	 * Prepares a MyBatis PageHelper plugin.
	 * 
	 * Prepares the MyBatis plugin that supports pagination for this configuration.
	 * 
	 * @return Interceptor to be added to the SessionFactory
	 */
	private Interceptor MyBatisPageHelperPlugin() {
		logger.debug("Preparing a MyBatis PageHelper plugin");	
		
		Properties properties = new Properties();
		properties.put("offsetAsPageNum", offsetAsPageNum);
		properties.put("rowBoundsWithCount", rowBoundsWithCount);
		properties.put("pageSizeZero", pageSizeZero);
		properties.put("reasonable", reasonable);
		properties.put("supportMethodsArguments", supportMethodsArguments);
		properties.put("closeConn", closeConn);
		properties.put("autoRuntimeDialect", autoRuntimeDialect);
		
		// helperDialect is set only when autoRuntimeDialect is not enabled; with runtime detection
		// on, any configured dialect is left out of the properties.
		if (!Boolean.parseBoolean(autoRuntimeDialect)) {
			properties.put("helperDialect", helperDialect);
		}
		
		// Properties must be set before the interceptor is registered, since PageHelper reads its
		// configuration in setProperties.
		PageInterceptor pageInterceptor = new PageInterceptor();
		pageInterceptor.setProperties(properties);
		
		return pageInterceptor;
	}

}
