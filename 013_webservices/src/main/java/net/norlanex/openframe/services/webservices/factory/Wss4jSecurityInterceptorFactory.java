/*
 * Builds and hands out one configured WSS4J security interceptor for a Spring web-services
 * endpoint, from a keystore description and a set of chained switches. The constructors fix where
 * the keystore comes from: either a ready CryptoFactoryBean or a relative path, password, type and
 * root-location policy. The chained methods only record flags and values. Spring then calls
 * setBeanName and setApplicationContext, then afterPropertiesSet, which builds the keystore crypto
 * and turns the flags into WSS4J validation and securement action strings on the interceptor.
 * getObject returns that interceptor, so it is only usable after initialisation has run.
 */
package net.norlanex.openframe.services.webservices.factory;

import java.util.Properties;

import net.norlanex.openframe.services.configuration.ContainerInformationService;
import net.norlanex.openframe.services.configuration.exception.ConfigurationServiceException;
import net.norlanex.openframe.services.webservices.exception.WebserviceException;
import net.norlanex.openframe.services.webservices.factory.saml.Saml2CallbackHandler;
import net.norlanex.openframe.services.webservices.factory.wss.OTWss4jSecurityInterceptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ws.security.saml.SAMLIssuer;
import org.apache.ws.security.saml.SAMLIssuerImpl;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.util.Assert;
import org.springframework.ws.soap.security.support.KeyStoreFactoryBean;
import org.springframework.ws.soap.security.wss4j.Wss4jSecurityInterceptor;
import org.springframework.ws.soap.security.wss4j.callback.KeyStoreCallbackHandler;
import org.springframework.ws.soap.security.wss4j.support.CryptoFactoryBean;

/**
 * Factory bean that simplifies the configuration of the
 * {@link Wss4jSecurityInterceptor}.<br>
 * <br>
 * The Wss4jSecurityInterceptor uses a {@link CryptoFactoryBean} that depends
 * on a keystore location resource, password and other data. It can be given
 * directly or built from the key store data passed to the constructor, in
 * which case a {@link FileSystemResource} with the resolved path is used.
 */
public class Wss4jSecurityInterceptorFactory implements FactoryBean<Wss4jSecurityInterceptor>, ApplicationContextAware,
		BeanNameAware, InitializingBean {

	/**
	 * Named after the runtime class, so a subclass logs under its own name; used only when the
	 * container-information lookup fails.
	 */
	private final Log				logger														= LogFactory
																										.getLog(this
                                                                                                                .getClass());

	/**
	 * Constant with the key store type for JKS.
	 */
	public static final String		KEY_STORE_TYPE_JKS											= "jks";
	/**
	 * Constant with the key store type for PKCS12.
	 */
	public static final String		KEY_STORE_TYPE_PKCS12										= "pkcs12";
	/**
	 * Indicates that the root store path should be obtained from the
	 * System.getProperty("user.install.root"), and the final path is
	 * &lt;systemProperty&gt;/etc/keyStoreRelativeLocation.
	 */
	public static final String		KEY_STORES_ROOT_LOCATION_POLICY_USER_INSTALL_ROOT_SYSTEM_PROPERTY			= "policy-user.install.root-systemProperty";
	/**
	 * Indicates that the root store path should be obtained from the
	 * function getPathFitxers of the Open Frame Service, and the final path is
	 * &lt;getPathFitxersReturn&gt;/etc/keyStoreRelativeLocation.
	 */
	public static final String		KEY_STORES_ROOT_LOCATION_POLICY_CONTAINER_INFORMATION_GET_PATH_FITXERS		= "policy-containerInformation-getPathFitxers";
	/**
	 * SAML 2.0 holder-of-key subject confirmation method.
	 */
	private static final String		SAML_CONFIRMATION_METHOD									= "urn:oasis:names:tc:SAML:2.0:cm:holder-of-key";

	/**
	 * Either passed in by the first constructor or created and initialised in afterPropertiesSet;
	 * when it is null at init time, the string-based keystore fields must be set.
	 */
	private CryptoFactoryBean		cryptoFactoryBean;
	/**
	 * Derived in afterPropertiesSet as resolved root plus keyStoreRelativeLocation; never set from
	 * outside.
	 */
	private Resource				keyStoreLocation;
	private String					keyStoreRelativeLocation;
	private String					keyStorePassword;
	private String					keyStoreType;
	/**
	 * Compared in getKeyStoreLocation; any value other than the container-information constant
	 * falls back to the user.install.root system property.
	 */
	private String					keyStoresRootLocationPolicy;
	/**
	 * The boolean switches below start false and are read only once, in processValidateActions and
	 * processSecurementActions, so changing them after afterPropertiesSet has no effect on the
	 * interceptor.
	 */
	private boolean					validateSignature											= false;
	private boolean					validateSignatureSaml										= false;
	private boolean					signingMessages												= false;
	private boolean					signingMessagesSaml											= false;
	private String					userNameSigning;
	private String					passwordSigning;
	private String					samlSubjectName;
	private String					samlIssuerName;
	private Properties				samlAttributeProperties;
	private boolean					decryptingMessages											= false;
	private boolean					encryptingMessages											= false;
	private String					userNameEncrypting;
	private String					defaultRequestClientExpression;
	private String					securementEncryptionParts;
	private boolean					addTimestamp												= false;
	private boolean					setTimestampPrecisionInMilliseconds							= false;

	/**
	 * Prefix for the names under which helper objects are initialised, e.g. "secInterceptor" gives
	 * "secInterceptorCryptoFactoryBean".
	 */
	private String					beanName;
	/**
	 * Taken from the application context; used to run Spring initialisation on helper objects that
	 * are created here rather than declared as beans.
	 */
	private AutowireCapableBeanFactory	beanFactory;
	/**
	 * Null unless given to the full constructor; afterPropertiesSet then creates one, so the same
	 * instance is configured either way.
	 */
	private OTWss4jSecurityInterceptor		interceptor;

	/**
	 * Needed only when the root-location policy asks for getPathFitxers, but injection is marked
	 * required, so a bean named containerInformationService must exist regardless.
	 */
	@Autowired(required = true)
	// The ContainerInformationService service from Openframe.
	@Qualifier(value = "containerInformationService")
	private ContainerInformationService	containerInformationService;

	/**
	 * Constructor that allows set the {@link CryptoFactoryBean} who contains
	 * the keystore data.
	 * 
	 * @param cryptoFactoryBean
	 *            The {@link CryptoFactoryBean} object with the keystore data.
	 */
	public Wss4jSecurityInterceptorFactory(CryptoFactoryBean cryptoFactoryBean) {
		// This path skips all keystore path resolution; the string fields and the policy stay
		// null, which is safe only because afterPropertiesSet resolves a path solely when this
		// bean is absent.
		Assert.notNull(cryptoFactoryBean,
				"A non null cryptoFactoryBean is required.");

		this.cryptoFactoryBean = cryptoFactoryBean;
	}

	/**
	 * Constructor that reduces de information needed to configure the creation
	 * of the {@link CryptoFactoryBean} object.<br>
	 * In this case the rootlocationPolicy by default will be
	 * KEY_STORES_ROOT_LOCATION_POLICY_USER_INSTALL_ROOT_SYSTEM_PROPERTY.
	 * 
	 * @param keyStoreRelativeLocation
	 *            Relative path of the keystore multi-platform.
	 * @param keyStorePassword
	 *            Password of the keystore.
	 * @param keyStoreType
	 *            keyStore Type, for example: "jks" or "PKCS12".
	 */
	public Wss4jSecurityInterceptorFactory(String keyStoreRelativeLocation, String keyStorePassword,
			String keyStoreType) {
		// hasLength rejects both null and the empty string, although the messages mention only
		// null.
		Assert.hasLength(keyStoreRelativeLocation,
				"A non null keyStoreRelativeLocation is required.");
		Assert.hasLength(keyStorePassword, "A non null keyStorePassword is required.");
		Assert.hasLength(keyStoreType, "A non null keyStoreType is required.");

		this.keyStoreRelativeLocation = keyStoreRelativeLocation;
		this.keyStorePassword = keyStorePassword;
		this.keyStoreType = keyStoreType;
		// Default policy, so the keystore root comes from the user.install.root system property.
		this.keyStoresRootLocationPolicy = KEY_STORES_ROOT_LOCATION_POLICY_USER_INSTALL_ROOT_SYSTEM_PROPERTY;
	}

	/**
	 * Constructor that allows set the information of
	 * {@link CryptoFactoryBean} necessary to create this object.
	 * 
	 * @param keyStoreRelativeLocation
	 *            Relative path of the keystore multi-platform.
	 * @param keyStorePassword
	 *            Password of the keystore.
	 * @param keyStoreType
	 *            keyStore Type, for example: "jks" or "PKCS12".
	 * @param keyStoresRootLocationPolicy
	 *            Policy of how to discover the root directory of the keystore.
	 */
	public Wss4jSecurityInterceptorFactory(String keyStoreRelativeLocation, String keyStorePassword,
			String keyStoreType, String keyStoresRootLocationPolicy) {
		Assert.hasLength(keyStoreRelativeLocation,
				"A non null keyStoreRelativeLocation is required.");
		Assert.hasLength(keyStorePassword, "A non null keyStorePassword is required.");
		Assert.hasLength(keyStoreType, "A non null keyStoreType is required.");
		Assert.hasLength(keyStoresRootLocationPolicy,
				"A non null keyStoresRootLocationPolicy is required.");

		this.keyStoreRelativeLocation = keyStoreRelativeLocation;
		this.keyStorePassword = keyStorePassword;
		this.keyStoreType = keyStoreType;
		this.keyStoresRootLocationPolicy = keyStoresRootLocationPolicy;
	}

	/**
	 * Constructor full.
	 * 
	 * @param keyStoreRelativeLocation
	 *            Relative path of the keystore multi-platform.
	 * @param keyStorePassword
	 *            Password of the keystore.
	 * @param keyStoreType
	 *            keyStore Type, for example: "jks" or "PKCS12".
	 * @param keyStoresRootLocationPolicy
	 *            Policy of how to discover the root directory of the keystore.
	 * @param interceptor
	 *            Interceptor to use.
	 */
	public Wss4jSecurityInterceptorFactory(String keyStoreRelativeLocation, String keyStorePassword,
			String keyStoreType, String keyStoresRootLocationPolicy, OTWss4jSecurityInterceptor interceptor) {
		Assert.hasLength(keyStoreRelativeLocation,
				"A non null keyStoreRelativeLocation is required.");
		Assert.hasLength(keyStorePassword, "A non null keyStorePassword is required.");
		Assert.hasLength(keyStoreType, "A non null keyStoreType is required.");
		Assert.hasLength(keyStoresRootLocationPolicy,
				"A non null keyStoresRootLocationPolicy is required.");
		Assert.notNull(interceptor, "A non null interceptor is required.");

		this.keyStoreRelativeLocation = keyStoreRelativeLocation;
		this.keyStorePassword = keyStorePassword;
		this.keyStoreType = keyStoreType;
		this.keyStoresRootLocationPolicy = keyStoresRootLocationPolicy;
		// The supplied interceptor is configured in place instead of a freshly created one.
		this.interceptor = interceptor;
	}

	/**
	 * Method that allows to indicate that the signature of the request must
	 * be validated.<br>
	 * 
	 * @return same {@link Wss4jSecurityInterceptorFactory} object for chaining
	 *         configuration methods.
	 */
	public Wss4jSecurityInterceptorFactory validateSignature() {
		// Only records the wish; the crypto object for signature checking is attached in
		// processValidateActions.
		this.validateSignature = true;
		return this;
	}
	
	/**
	 * Method that allows to indicate that the signature SAML token of the request must
	 * be validated.<br>
	 * 
	 * @return same {@link Wss4jSecurityInterceptorFactory} object for chaining
	 *         configuration methods.
	 */
	public Wss4jSecurityInterceptorFactory validateSignatureSaml() {
		// Also sets the plain signature flag, because only that flag attaches the validation
		// signature crypto; the action string becomes "Signature SAMLTokenSigned ".
		this.validateSignature = true;
		this.validateSignatureSaml = true;
		return this;
	}

	/**
	 * Method that allows to indicate that the message need to be signed.
	 * 
	 * @param userNameSigning
	 *            User name that allows sign the message.
	 * @param passwordSigning
	 *            Password of signer.
	 * @return same {@link Wss4jSecurityInterceptorFactory} object for chaining
	 *         configuration methods.
	 */
	public Wss4jSecurityInterceptorFactory signingMessages(String userNameSigning, String passwordSigning) {
		// The values are stored as given, with no null check; they reach the interceptor only if
		// signing is turned on at init time.
		this.userNameSigning = userNameSigning;
		this.passwordSigning = passwordSigning;
		this.signingMessages = true;

		return this;
	}

	/**
	 * Method that allows to indicate that the message need to be signed with a SAML
	 * token.
	 * 
	 * @param userNameSigning
	 *            User name that allows sign the message,will also used as AliasKey.
	 * @param passwordSigning
	 *            Password of signer will also used as PrivateKeyPassword.
	 * @param samlSubjectName
	 *            Subject to use in the SAML token.
	 * @param samlIssuerName
	 *            Issuer to use in the SAML token, can be null in which case no Issuer tag is used.
	 * @return same {@link Wss4jSecurityInterceptorFactory} object for chaining
	 *         configuration methods.
	 */
	public Wss4jSecurityInterceptorFactory signingMessagesSaml(String userNameSigning,String passwordSigning,
			String samlSubjectName, String samlIssuerName) {
		
		// Does not set signingMessages; the same user name and password also serve as key alias
		// and key password for the SAML issuer built in createSamlIssuer.
		this.userNameSigning = userNameSigning;
		this.passwordSigning = passwordSigning;
		this.signingMessagesSaml = true;
		this.samlSubjectName = samlSubjectName;
		this.samlIssuerName = samlIssuerName;

		return this;
	}

	/**
	 * Method that allows to indicate a set of SAML attribute values (key-value pairs)
	 * that need to be added to the header.
	 * 
	 * @param samlAttributeProperties
	 *            SAML token attribute/value pairs.
	 * @return same {@link Wss4jSecurityInterceptorFactory} object for chaining
	 *         configuration methods.
	 */

	public Wss4jSecurityInterceptorFactory samlAttributeValues(Properties samlAttributeProperties) {
		// Optional; when left null, createSamlIssuer adds no attribute values.
		this.samlAttributeProperties = samlAttributeProperties;
		return this;
	}

	/**
	 * Method that allows to indicate that the body of the message must be
	 * encrypted.
	 * 
	 * @param userNameEncrypting
	 *            User who can encrypt. This user must have a certificate in the
	 *            key store configured in the parameters of the creation of the
	 *            bean.
	 * @return same {@link Wss4jSecurityInterceptorFactory} object for chaining
	 *         configuration methods.
	 */
	public Wss4jSecurityInterceptorFactory encryptingMessages(String userNameEncrypting) {
		// Ignored at init time if an expression was also set, because the expression is checked
		// first.
		this.userNameEncrypting = userNameEncrypting;
		this.encryptingMessages = true;

		return this;
	}

	/**
	 * Requires that the user is determined by an Expression endpoint (factored
	 * add this method).
	 * 
	 * @param defaultRequestClientExpression
	 *            An expression to obtain the user .
	 * @return same {@link Wss4jSecurityInterceptorFactory} object for chaining
	 *         configuration methods.
	 */
	public Wss4jSecurityInterceptorFactory encryptingWithDefaultRequestClientExpression(
			String defaultRequestClientExpression) {
		// Takes precedence over userNameEncrypting whenever it is non-null, regardless of call
		// order.
		this.defaultRequestClientExpression = defaultRequestClientExpression;
		this.encryptingMessages = true;

		return this;
	}

	/**
	 * Method that allows to set the part that you must encrypt only
	 * encryptingMessages(String userNameEncrypting) or
	 * encryptingWithDefaultRequestClientExpression (String
	 * defaultRequestClientExpression) are used.
	 * 
	 * @param securementEncryptionParts
	 *            Part to encrypt.
	 * @return same {@link Wss4jSecurityInterceptorFactory} object for chaining
	 *         configuration methods.
	 */
	public Wss4jSecurityInterceptorFactory encryptingSecurementEncryptionParts(String securementEncryptionParts) {
		// Has effect only when one of the encrypting methods also ran; a null value leaves the
		// interceptor's own default parts.
		this.securementEncryptionParts = securementEncryptionParts;
		return this;
	}

	/**
	 * Method that allows indicate that encrypted messages must be decrypted.
	 * 
	 * @return same {@link Wss4jSecurityInterceptorFactory} object for chaining
	 *         configuration methods.
	 */
	public Wss4jSecurityInterceptorFactory decryptingMessages() {
		// The decryption key comes from a separate KeyStoreFactoryBean set up in
		// processValidateActions, using this keystore password.
		this.decryptingMessages = true;
		return this;
	}

	/**
	 * Method that allows to indicate that the message includes a timestamp.
	 * 
	 * @param setTimestampPrecisionInMilliseconds
	 *            Indicates whether the timestamp in the message includes the
	 *            milliseconds.
	 * @return same {@link Wss4jSecurityInterceptorFactory} object for chaining
	 *         configuration methods.
	 */
	public Wss4jSecurityInterceptorFactory addTimestamp(boolean setTimestampPrecisionInMilliseconds) {
		// The flag adds "Timestamp" to the securement actions; the precision value is passed to
		// the interceptor unchanged.
		this.addTimestamp = true;
		this.setTimestampPrecisionInMilliseconds = setTimestampPrecisionInMilliseconds;
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet
	 * ()
	 */
	public void afterPropertiesSet() throws WebserviceException {
		// Relies on Spring having already called setBeanName and setApplicationContext, since
		// beanName and beanFactory are used below; any exception, including Assert's
		// IllegalArgumentException, leaves as a WebserviceException.
		try {
			// The key store location is only needed when the crypto bean has to be built here
			if (this.cryptoFactoryBean == null) {
				// Plain concatenation, so the relative location must not start with a slash; e.g.
				// root "/srv/app" resolves to "/srv/app/etc/", and "keys/ws.p12" gives
				// "/srv/app/etc/keys/ws.p12".
				this.keyStoreLocation = new FileSystemResource(this.getKeyStoreLocation(this.keyStoresRootLocationPolicy)
						+ this.keyStoreRelativeLocation);
			}
			if (this.interceptor == null) {
				this.interceptor = new OTWss4jSecurityInterceptor();
			}
			if (this.cryptoFactoryBean == null) {
				this.cryptoFactoryBean = new CryptoFactoryBean();
				this.cryptoFactoryBean.setKeyStoreLocation(this.keyStoreLocation);
				this.cryptoFactoryBean.setKeyStorePassword(this.keyStorePassword);
				// The type is set only when it is not exactly "jks"; the comparison is
				// case-sensitive, so "JKS" is passed through as given.
				if (!KEY_STORE_TYPE_JKS.equals(this.keyStoreType)) {
					this.cryptoFactoryBean.setKeyStoreType(this.keyStoreType);
				}
				// initializeBean runs post-processors and init callbacks, which loads the
				// keystore; the returned instance is kept because a post-processor may replace it.
				this.cryptoFactoryBean = (CryptoFactoryBean) this.beanFactory.initializeBean(this.cryptoFactoryBean,
						this.beanName + "CryptoFactoryBean");
			}
			// Both steps read cryptoFactoryBean.getObject(), so they must come after the crypto
			// bean is initialised.
			this.processValidateActions();
			this.processSecurementActions();

			// Initialised last so any init callbacks see the complete action and crypto settings.
			this.interceptor = (OTWss4jSecurityInterceptor) this.beanFactory.initializeBean(this.interceptor,
					this.beanName + "Wss4jSecurityInterceptor");
		} catch (Exception e) {
			throw new WebserviceException(e);
		}
	}

	/**
	 * Method to handle the configuration of actions of validation of request
	 * messages.
	 * 
	 * @throws Exception
	 *             Any unexpected process.
	 */
	private void processValidateActions() throws Exception {
		// Starts empty, so with no validation switches the interceptor gets an empty action
		// string.
		String validationActions = "";

		if (this.validateSignature) {
			// Assigned rather than appended because it is the first possible action.
			validationActions = "Signature ";

			this.interceptor.setValidationSignatureCrypto(this.cryptoFactoryBean.getObject());
		}

		// Appended with a trailing space so a following action stays separated.
		if (this.validateSignatureSaml) {
			validationActions = validationActions + "SAMLTokenSigned ";
		}
		if (this.decryptingMessages) {
			// No trailing space needed as it is always the last token; decrypting plus SAML
			// validation gives "Signature SAMLTokenSigned Encrypt".
			validationActions = validationActions + "Encrypt";

			this.interceptor.setValidationDecryptionCrypto(this.cryptoFactoryBean.getObject());

			// Define the object handler for recovering the private key
			KeyStoreFactoryBean keys = new KeyStoreFactoryBean();
			keys.setPassword(this.keyStorePassword);
			keys = (KeyStoreFactoryBean) this.beanFactory.initializeBean(keys, this.beanName + "KeyStoreFactoryBean");
			// Supplies the private key for decryption, using the keystore password as the key
			// password too.
			KeyStoreCallbackHandler c = new KeyStoreCallbackHandler();
			c.setKeyStore(keys.getObject());
			c.setPrivateKeyPassword(this.keyStorePassword);
			c = (KeyStoreCallbackHandler) this.beanFactory.initializeBean(c, this.beanName + "KeyStoreCallbackHandler");
			this.interceptor.setValidationCallbackHandler(c);
		}

		// Always called, even with an empty string, so the interceptor's validation actions are
		// always overwritten.
		this.interceptor.setValidationActions(validationActions);
	}

	/**
	 * Method to handle the configuration of actions associated with the
	 * securement.
	 * 
	 * @throws Exception
	 *             Any unexpected process.
	 */
	private void processSecurementActions() throws Exception {
		// Built in a fixed order: signature or SAML token, then Encrypt, then Timestamp; e.g.
		// signing, encrypting and timestamp gives "Signature Encrypt Timestamp ".
		String securementActions = "";

		if (this.signingMessages) {
			securementActions = "Signature ";

			this.interceptor.setSecurementUsername(this.userNameSigning);
			this.interceptor.setSecurementPassword(this.passwordSigning);
			this.interceptor.setSecurementSignatureCrypto(this.cryptoFactoryBean.getObject());
		}
		if (this.signingMessagesSaml) {
			// Uses the same user name, password and signature crypto as plain signing, and adds
			// the SAML issuer that builds the token.
			securementActions = "SAMLTokenSigned ";
			
			this.interceptor.setSecurementUsername(this.userNameSigning);
			this.interceptor.setSecurementPassword(this.passwordSigning);
			this.interceptor.setSecurementSignatureCrypto(this.cryptoFactoryBean.getObject());
			this.interceptor.setSamlIssuer(this.createSamlIssuer());
		}

		if (this.encryptingMessages) {
			securementActions = securementActions + "Encrypt ";
			// Los dos son excluyentes, hay que configurar uno u otro.
			if (this.defaultRequestClientExpression != null) {
				this.interceptor.setDefaultRequestClientExpression(this.defaultRequestClientExpression);
			} else {
				this.interceptor.setSecurementEncryptionUser(this.userNameEncrypting);
			}
			if (this.securementEncryptionParts != null) {
				this.interceptor.setSecurementEncryptionParts(this.securementEncryptionParts);
			} 
			// Encryption uses the same keystore crypto as signing, so the encryption user's
			// certificate must be in that keystore.
			this.interceptor.setSecurementEncryptionCrypto(this.cryptoFactoryBean.getObject());
		}
		if (this.addTimestamp) {
			securementActions = securementActions + "Timestamp ";
			this.interceptor.setTimestampPrecisionInMilliseconds(this.setTimestampPrecisionInMilliseconds);
		}

		// Always called, so an empty string is set when no securement switch is on.
		this.interceptor.setSecurementActions(securementActions);
	}

	/**
	 * Creates an issuer that signs its SAML assertion with the key under userNameSigning, using a
	 * callback handler that fills in subject, holder-of-key confirmation method and optional
	 * attributes.
	 */
	private SAMLIssuer createSamlIssuer() throws Exception {

		// Gets the keystore crypto and the signing alias, so the handler works from the same key
		// material as the issuer.
		Saml2CallbackHandler samlCallbackHandler = new Saml2CallbackHandler(this.cryptoFactoryBean.getObject(),
                this.userNameSigning);
		
		// Callback handler for the SAML attributes
        samlCallbackHandler.setSubjectName(this.samlSubjectName);
        // Fixed to holder-of-key; no setter changes it.
        samlCallbackHandler.setConfirmationMethod(SAML_CONFIRMATION_METHOD);
        
        if (this.samlAttributeProperties != null) {samlCallbackHandler.setAttributeValues(this.samlAttributeProperties);}
        
        // Handles the creation of SAML token to sign the message
        SAMLIssuerImpl samlIssuer = new SAMLIssuerImpl();
        // These three values must match an entry in the keystore, or signing the assertion fails
        // when a message is secured.
        samlIssuer.setIssuerKeyPassword(this.passwordSigning); // Sets the key password
        samlIssuer.setIssuerCrypto(this.cryptoFactoryBean.getObject()); // Assigns the keystore crypto object
        samlIssuer.setIssuerKeyName(this.userNameSigning); // Sets the Alias of the key for signing
        samlIssuer.setIssuerName(this.samlIssuerName);
        samlIssuer.setSendKeyValue(false);
        // The assertion is always signed; sendKeyValue is always false with this setup.
        samlIssuer.setSignAssertion(true);
        samlIssuer.setCallbackHandler(samlCallbackHandler);

        return samlIssuer;
	}

	/**
	 * Resolv the camin root of the repository of certificates.
	 * 
	 * @param keyStoresRootLocationPolicy
	 *            Target policy {@link Wss4jSecurityInterceptorFactory}.
	 * @return Key creating the path to repository.
	 * @throws WebserviceException
	 *             Any exception can occur during path solving.
	 */
	private String getKeyStoreLocation(String keyStoresRootLocationPolicy) throws WebserviceException {
		// Returns the root directory ending in "/etc/", to which the caller appends the relative
		// keystore path.
		String rootStorePath = null;
		// Switching on a null String throws NullPointerException, but this is only reached through
		// the string constructors, which require a policy.
		switch (keyStoresRootLocationPolicy) {
			case KEY_STORES_ROOT_LOCATION_POLICY_CONTAINER_INFORMATION_GET_PATH_FITXERS:
				try {
					rootStorePath = this.containerInformationService.getPathFitxers();

					// A null path is turned into IllegalArgumentException; only
					// ConfigurationServiceException is logged and wrapped here.
					Assert.notNull(rootStorePath,
							"The \"getPathFitxers\" function of the \"ContainerInformationService\" should return a non null value.");
				} catch (ConfigurationServiceException e) {
					logger.error(
							"Unexpected exception calling the \"getPathFitxers\" function of the \"ContainerInformationService\"",
							e);
					throw new WebserviceException(e);
				}
				break;
			default:
				// Covers every policy except the container-information one, including unknown or
				// misspelled values.
				rootStorePath = System.getProperty("user.install.root");
				Assert.notNull(rootStorePath, "The system property \"user.install.root\" is mandatory.");
				break;
		}

		// Adds a slash only when missing, so both "/srv/app" and "/srv/app/" give "/srv/app/etc/".
		rootStorePath = rootStorePath + (!rootStorePath.endsWith("/") ? "/" : "") + "etc/";

		return rootStorePath;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.beans.factory.BeanNameAware#setBeanName(java.lang
	 * .String)
	 */
	public void setBeanName(String name) {
		// Used as the prefix for helper names, so it must be set before afterPropertiesSet.
		this.beanName = name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.context.ApplicationContextAware#
	 * setApplicationContext
	 * (org.springframework.context.ApplicationContext)
	 */
	public void setApplicationContext(ApplicationContext applicationContext) {
		// Only the autowire-capable factory is kept; the context itself is not stored.
		this.beanFactory = applicationContext.getAutowireCapableBeanFactory();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.FactoryBean#getObject()
	 */
	@Override
	public Wss4jSecurityInterceptor getObject() {
		// Null until afterPropertiesSet has run; afterwards it is the instance returned by
		// initializeBean.
		return this.interceptor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.FactoryBean#getObjectType()
	 */
	public Class<Wss4jSecurityInterceptor> getObjectType() {
		// Declares the base type, so the container can match it by type before the instance
		// exists.
		return Wss4jSecurityInterceptor.class;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.FactoryBean#isSingleton()
	 */
	public boolean isSingleton() {
		// Spring caches and shares the one interceptor across all injection points.
		return true;
	}
}
