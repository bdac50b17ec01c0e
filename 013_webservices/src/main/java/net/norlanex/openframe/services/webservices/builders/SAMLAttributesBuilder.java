package net.norlanex.openframe.services.webservices.builders;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ws.security.WSSecurityEngineResult;
import org.apache.ws.security.handler.WSHandlerConstants;
import org.apache.ws.security.handler.WSHandlerResult;
import org.apache.ws.security.saml.ext.AssertionWrapper;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.xml.schema.XSString;
import org.springframework.ws.context.MessageContext;

/**
 * Reads SAML attributes from the WS-Security results that a receiving interceptor stored on the
 * message context.
 */
public class SAMLAttributesBuilder {

	private final Log logger = LogFactory.getLog(getClass());
	private MessageContext messageContext;

	public SAMLAttributesBuilder(MessageContext messageContext) {
		this.messageContext = messageContext;
	}
	
	/**
	 * Inspects the received SOAP request and creates a Map of attributes from the subject of a SAML authentication assertion,  
	 * if one was signed in the message. 
	 * @return <code>Map<String, String>:</code> A map containing the attributes of the SAML statement. The keys to the map 
	 * will be of the type <code>String</code> and the values wil also be of type <code>String</code>.
	 * <code>null</code> if no SAML assertion was found.
	 */	
	public Map<String, String> build() {
		
		Map<String, String> attributesMap = null;		
		// Nothing to read when no security handler stored results under RECV_RESULTS, so the
		// method returns null.
		List<WSHandlerResult> recvResults = 
				(List<WSHandlerResult>) messageContext.getProperty(WSHandlerConstants.RECV_RESULTS);

		if (recvResults != null) {

			for (WSHandlerResult results : recvResults) {

				List<WSSecurityEngineResult> secResults = results.getResults();
				
				for (WSSecurityEngineResult wsSecurityEngineResult : secResults) {
					
					if (wsSecurityEngineResult.containsKey(WSSecurityEngineResult.TAG_SAML_ASSERTION)) {
						
						// A fresh map per SAML result, so with several assertions only the
						// attributes of the last one are returned.
						attributesMap = new HashMap<String, String>();
						boolean attributesListContainsAtLeastOneAttributeWithNoValueSet = false;
						AssertionWrapper assertionWrapper = (AssertionWrapper) wsSecurityEngineResult.get(
								WSSecurityEngineResult.TAG_SAML_ASSERTION);
						// Only SAML 2 attribute statements are read; a SAML 1.x assertion has no SAML 2
						// view and gives an empty map.
						List<AttributeStatement> attributeStatements = assertionWrapper.getSaml2() != null
								? assertionWrapper.getSaml2().getAttributeStatements() : Collections.<AttributeStatement>emptyList();
						
						for (AttributeStatement attributeStatement : attributeStatements) {
							
							List<Attribute> attributesList = attributeStatement.getAttributes();
							
							for (Attribute attribute : attributesList) {
								String name = attribute.getName();
								String value = null;
								
								if ((attribute.getAttributeValues() != null) && (attribute.getAttributeValues().size() > 0)) {
									// Only the first value of a multi-valued attribute is kept,
									// and it must be an XSString or the cast fails.
									XSString xs = (XSString) attribute.getAttributeValues().get(0);
									value = xs.getValue();
								} else {
									// The attribute is still stored, with a null value, so callers
									// can see that it was sent.
									attributesListContainsAtLeastOneAttributeWithNoValueSet = true;
								}
								
								// A repeated attribute name overwrites the earlier entry; the last
								// one read wins.
								attributesMap.put(name, value);
							}
						}
						
						// Checked once per assertion, after all its statements are read, so the
						// warning lists the whole map.
						if (attributesListContainsAtLeastOneAttributeWithNoValueSet && logger.isWarnEnabled()) {
							logger.warn("A SOAP request containing a security header corresponding " +
									"to a SAML authentication token was received " +
									"with a <saml:AttributeStatement> block within the <saml:Assertion> " +
									"containing at least one attribute with no value! " +
									"These are the attributes retrieved from that block: " + attributesMap);
						}
					}
				}
			}
		}
		
		return attributesMap;
	}
}
