package net.norlanex.openframe.services.webservices.factory.saml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.components.crypto.CryptoType;
import org.apache.ws.security.saml.ext.SAMLCallback;
import org.apache.ws.security.saml.ext.bean.AttributeBean;
import org.apache.ws.security.saml.ext.bean.AttributeStatementBean;
import org.apache.ws.security.saml.ext.bean.AuthenticationStatementBean;
import org.apache.ws.security.saml.ext.bean.KeyInfoBean;
import org.apache.ws.security.saml.ext.bean.SubjectBean;
import org.apache.ws.security.saml.ext.builder.SAML2Constants;
import org.opensaml.common.SAMLVersion;

/**
 * Answers the SAML callback of WSS4J with a SAML 2.0 assertion: the subject with its confirmation
 * method and the certificate of the alias as key info, an authentication statement and, when
 * attribute values are set, one attribute per property.
 */
public class Saml2CallbackHandler implements CallbackHandler {

	private Crypto crypto;
	private String alias;
	private String subjectName;
	private String confirmationMethod;
	private Properties attributeValues;

	/**
	 * @param crypto keystore crypto holding the certificate of the alias
	 * @param alias alias of the certificate sent as the subject's key info
	 */
	public Saml2CallbackHandler(Crypto crypto, String alias) {
		this.crypto = crypto;
		this.alias = alias;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setConfirmationMethod(String confirmationMethod) {
		this.confirmationMethod = confirmationMethod;
	}

	public void setAttributeValues(Properties attributeValues) {
		this.attributeValues = attributeValues;
	}

	/**
	 * {@inheritDoc}
	 */
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (Callback callback : callbacks) {
			if (!(callback instanceof SAMLCallback)) {
				throw new UnsupportedCallbackException(callback, "Unrecognized Callback");
			}
			SAMLCallback samlCallback = (SAMLCallback) callback;
			samlCallback.setSamlVersion(SAMLVersion.VERSION_20);

			SubjectBean subject = new SubjectBean(this.subjectName, null, this.confirmationMethod);
			// Holder-of-key: the subject proves itself with the key of the alias's certificate
			CryptoType cryptoType = new CryptoType(CryptoType.TYPE.ALIAS);
			cryptoType.setAlias(this.alias);
			try {
				KeyInfoBean keyInfo = new KeyInfoBean();
				keyInfo.setCertificate(this.crypto.getX509Certificates(cryptoType)[0]);
				subject.setKeyInfo(keyInfo);
			} catch (WSSecurityException e) {
				throw new IOException(e);
			}
			samlCallback.setSubject(subject);

			AuthenticationStatementBean authBean = new AuthenticationStatementBean();
			authBean.setSubject(subject);
			authBean.setAuthenticationMethod(SAML2Constants.AUTH_CONTEXT_CLASS_REF_X509);
			samlCallback.setAuthenticationStatementData(Collections.singletonList(authBean));

			if (this.attributeValues != null) {
				List<AttributeBean> attributes = new ArrayList<AttributeBean>();
				for (String name : this.attributeValues.stringPropertyNames()) {
					attributes.add(new AttributeBean(name, name,
							Collections.singletonList(this.attributeValues.getProperty(name))));
				}
				AttributeStatementBean attrBean = new AttributeStatementBean();
				attrBean.setSubject(subject);
				attrBean.setSamlAttributes(attributes);
				samlCallback.setAttributeStatementData(Collections.singletonList(attrBean));
			}
		}
	}
}
