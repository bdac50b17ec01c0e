package net.norlanex.openframe.services.webmvc.config;

import net.norlanex.openframe.services.configuration.annotation.EntornPropertySource;
import net.norlanex.openframe.services.configuration.config.ConfigurationServiceDefaultConfiguration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.validation.Validator;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springframework.web.servlet.view.JstlView;
import org.springframework.web.servlet.view.UrlBasedViewResolver;

/**
 * <p>
 * Base provider de configuració Web per defecte del servei Web MVC.
 * </p>
 *
 * <ul>
 * <li>Configuració MVC (beans bàsics).</li>
 * </ul>
 *
 */
@Configuration
@EnableWebMvc
@Import({ConfigurationServiceDefaultConfiguration.class})
@EntornPropertySource({"classpath:/app/config/webmvc.properties",
                       "classpath:/fwk/config/webmvc-default.properties"})
@Lazy(true)
public class WebMvcServiceDefaultConfiguration extends WebMvcConfigurerAdapter {

	// Logger
	private final Log logger = LogFactory.getLog(getClass());

    /**
     * <p>
     * Resolver que produeix les URLs que es componen per servir les vistes JSP que cal renderitzar.
     * </p>
     *
     * @return Un resolver amb la implementació necessària per a la tecnologia de vistes JSP.
     */
    @SuppressWarnings("unchecked")
	@Bean
    public UrlBasedViewResolver viewResolver() {

        UrlBasedViewResolver viewResolver = new UrlBasedViewResolver();
        // JstlView exposes Spring's locale and message source to JSTL tags in the rendered JSP.
        viewResolver.setViewClass(JstlView.class);
        // View names get this prefix and suffix, so a view "home" resolves to
        // /WEB-INF/jsp/home.jsp. Keeping the JSPs under WEB-INF stops clients from requesting them
        // directly.
        viewResolver.setPrefix("/WEB-INF/jsp/");
        viewResolver.setSuffix(".jsp");

        return viewResolver;
    }
    
    /* Propietats de configuració del servei Web MVC per al suport de multipart. */
    @Value("${webmvc.multipart.defaultEncoding}")
    private String defaultEncoding;
    // The property must parse as an int (the two below as long), or the context fails to start.
    @Value("${webmvc.multipart.maxInMemorySize}")
    private int maxInMemorySize;
    @Value("${webmvc.multipart.maxUploadSize}")
    private long maxUploadSize;
    @Value("${webmvc.multipart.maxUploadSizePerFile}")
    private long maxUploadSizePerFile;
    
    /**
	 * <p>
	 * Multipart resolver configurat per a la implementació de multipart de commons-fileupload.
	 * Cal observar que Spring per a multipart requereix que el bean anomenat multipartResolver i de tipus 
	 * MultipartResolver estigui declarat i correctament configurat.
	 * </p>
	 *
	 * @return Un bean de tipus MultipartResolver per fer possibles les operacions multipart a Spring.
	 */
    @Bean
    public MultipartResolver multipartResolver() {
        CommonsMultipartResolver commonsMultipartResolver = new CommonsMultipartResolver();
        // This encoding is used for parts and form fields when the request does not declare its
        // own.
        commonsMultipartResolver.setDefaultEncoding(defaultEncoding);
        // Parts up to this many bytes stay in memory, and larger ones are written to temporary
        // files on disk.
        commonsMultipartResolver.setMaxInMemorySize(maxInMemorySize);
        // This limit covers the whole request, and maxUploadSizePerFile covers each file. In
        // commons-fileupload -1 means no limit, and going over a limit fails the request with an
        // upload-size exception.
        commonsMultipartResolver.setMaxUploadSize(maxUploadSize);
        commonsMultipartResolver.setMaxUploadSizePerFile(maxUploadSizePerFile);
        return commonsMultipartResolver;
    }
    
    
    /** 
     * <p>
     * Si està disponible el bean coreServiceValidator del sistema, aquest s'injecta per si s'ha d'utilitzar
     * en la configuració de Spring MVC.
     * </p>
     */
    @Qualifier("coreServiceValidator")
    @Autowired(required=false)
    Validator validator;
    
	/**
	 * <p>
	 * Retorna el validador coreServiceValidator com a validador principal de Spring MVC si s'ha injectat,
	 * o null si no està disponible.
	 * </p>
	 * 
	 */
	@Override
	public Validator getValidator() {
		
		// Si tenim validador el retornem; si no, Spring MVC utilitzarà el validador per defecte que trobi.
		if (validator != null) {
			
			if (logger.isDebugEnabled()) {
				logger.debug("The coreServiceValidator bean configured to use the Bean Validation 1.0 implementation provided by the core service was located and will be used by this RestServiceDefaultServerConfiguration.");
			}
				
			return validator;
		}  else {
			if (logger.isWarnEnabled()) {		
				logger.warn("The coreServiceValidator bean configured to use the Bean Validation 1.0 implementation provided by the core service was not located so it will not be used by this RestServiceDefaultServerConfiguration... instead expect the default implementation available at runtime to be used, with unpredictable consequences.");
			}
			// Returning null tells Spring MVC to use its own default validator instead of a custom
			// one.
			return null;		
		}
		
    }
}
