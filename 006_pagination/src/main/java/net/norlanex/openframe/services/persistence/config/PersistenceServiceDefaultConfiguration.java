package net.norlanex.openframe.services.persistence.config;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import net.norlanex.openframe.services.configuration.annotation.EntornPropertySource;
import net.norlanex.openframe.services.configuration.config.ConfigurationServiceDefaultConfiguration;

import org.apache.ibatis.plugin.Interceptor;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * <p>
 * Spring Configuration Component ("&#64;Configuration") addressed to inject
 * the components necessary to deal with persistence by means of MyBatis ORM:
 * the DataSource described by the persistence settings and the MyBatis
 * SqlSessionFactory built on it. The mappers are the application's DAO
 * interfaces, handed to MyBatis by the template that runs them.
 * </p>
 * 
 * <p>
 * This class is addressed to be overriden when necessary; subclasses add
 * MyBatis plugins by overriding {@link #myBatisPlugins()}.
 * </p>
 */
@Configuration

@Import({ ConfigurationServiceDefaultConfiguration.class })

@EntornPropertySource ({ 
	
	// --- Persistence Properties ---
	// ------- Project Persistence Default Properties -------
	"classpath:/app/config/persistence.properties",
	// ------- Internal Framework Persistence Default Properties -------
	"classpath:/fwk/config/persistence-default.properties"
})
public class PersistenceServiceDefaultConfiguration {
	
	private final org.apache.commons.logging.Log logger = 
			org.apache.commons.logging.LogFactory.getLog(this.getClass());
	
	// --- DataSource configuration ---
	@Value("${persistence.dataSource.driverClassName}")
	private String driverClassName;
	@Value("${persistence.dataSource.url}")
	private String url;
	@Value("${persistence.dataSource.username}")
	private String username;
	@Value("${persistence.dataSource.password}")
	private String password;
	
	
	//========================================================================
	// Beans =================================================================
	//========================================================================
	/**
	 * Bean with the DataSource described by the persistence settings.
	 * 
	 * @return DataSource handing out connections to the configured database
	 */
	@Bean(name="dataSource")
	public DataSource dataSource() {
		logger.debug("Instantiation bean dataSource for " + url);
		
		DriverManagerDataSource dataSource = new DriverManagerDataSource();
		dataSource.setDriverClassName(driverClassName);
		dataSource.setUrl(url);
		dataSource.setUsername(username);
		dataSource.setPassword(password);
		
		return dataSource;
	}
	
	/**
	 * Bean building the MyBatis SqlSessionFactory on the dataSource, with
	 * the plugins given by {@link #myBatisPlugins()}.
	 * 
	 * @return Factory bean of the MyBatis SqlSessionFactory
	 */
	@Bean(name="sqlSessionFactoryBean")
	public SqlSessionFactoryBean sqlSessionFactoryBean() {
		logger.debug("Instantiation bean sqlSessionFactoryBean");
		
		SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();
		sqlSessionFactoryBean.setDataSource(dataSource());
		sqlSessionFactoryBean.setPlugins(myBatisPlugins().toArray(new Interceptor[0]));
		
		return sqlSessionFactoryBean;
	}
	
	
	//========================================================================
	// Configuration Methods =================================================
	//========================================================================
	/**
	 * MyBatis plugins of the SqlSessionFactory; none by default.
	 * 
	 * @return List of interceptors to be added to the SessionFactory
	 */
	protected List<Interceptor> myBatisPlugins() {
		return new ArrayList<>();
	}

}
