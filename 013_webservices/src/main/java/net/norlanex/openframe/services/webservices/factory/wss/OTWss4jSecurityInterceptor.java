package net.norlanex.openframe.services.webservices.factory.wss;

import java.util.Properties;

import org.apache.ws.security.handler.WSHandlerConstants;
import org.springframework.util.StringUtils;
import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.security.WsSecuritySecurementException;
import org.springframework.ws.soap.security.wss4j.Wss4jSecurityInterceptor;
import org.springframework.ws.soap.security.wss4j.Wss4jSecuritySecurementException;
import org.springframework.xml.xpath.XPathExpression;

public class OTWss4jSecurityInterceptor
    extends Wss4jSecurityInterceptor
{
	/**
	 * Key of the fallback expression, used when no entry matches the request's root local name.
	 */
	private final String DEFAULT_REQUEST_ID = "*";
	private static final String CLIENT_ID_KEY = "client_id_key";
	
	// Mapa que guarda los id de las peticiones por *parte local* (sin espacio de nombres), como clave
	//y su expresión xpath a ejecutar sobre las mismas para recuperar el identificador del cliente como valor.
	private Properties requestClientExpressions;
	private String securementEncryptionUser;

	/**
	 * A non-blank client id replaces the encryption user before the parent secures the message. A
	 * blank one leaves the configured user unchanged.
	 */
	@Override
	protected void secureMessage(SoapMessage soapMessage, MessageContext messageContext)
			throws WsSecuritySecurementException
	{
	    String clientId = retrieveClientId(messageContext);
	    messageContext.setProperty(WSHandlerConstants.ENCRYPTION_USER, securementEncryptionUser);
	    if(StringUtils.hasText(clientId)){
	    	// Usamos el identificador del cliente como usuario de cifrado
	    	messageContext.setProperty(WSHandlerConstants.ENCRYPTION_USER, clientId);
	    }
	    // Llamamos al método padre
	    super.secureMessage(soapMessage, messageContext);
	}
	
	/*
	 * Método que obtiene el identificador de cliente de la propiedad adjunta al contexto o de la petición.
	 */
	protected String retrieveClientId(MessageContext messageContext) throws WsSecuritySecurementException{
		String sClientId = null;
		try{
		    // Primero comprobamos si está en las propiedades de la petición
			sClientId = (String)messageContext.getProperty(CLIENT_ID_KEY);
			// The context property takes precedence. The XPath lookup runs only when that property
			// is blank and expressions are configured, so the result may still be null.
			if (!StringUtils.hasText(sClientId) && requestClientExpressions != null){
				WebServiceMessage requestMessage = messageContext.getRequest();
				
				// Obtenemos la expresión que corresponde a la petición y la ejecutamos
				String sExpression = retrieveRequestClientExpression(Wss4jUtils.getLocalPartRootElement(requestMessage.toString()));
				if (StringUtils.hasText(sExpression)){
					//Creamos la expresión
					XPathExpression expression = Wss4jUtils.createXpathExpression(sExpression, 
							Wss4jUtils.getNamespaceRootElement(requestMessage.toString()));
					// Evaluamos la expresión
					sClientId = expression.evaluateAsString(Wss4jUtils.getMessagePayloadRootNode(requestMessage, true));
				}
			}
		}
		catch(Exception ex){
			// Any failure, including a malformed expression, reaches callers only as a securement
			// exception.
			throw new Wss4jSecuritySecurementException(ex.getLocalizedMessage(), ex);
		}
		return sClientId;
	}
	
	/**
	 * Método que obtiene la expresión correspondiente a la petición
	 * @param pRequestId nombre local del nodo raíz de envío de la petición
	 * @return la expresión configurada para la petición o la expresión por defecto (si existe)
	 */
	protected String retrieveRequestClientExpression(String pRequestId){
		// An exact local-name match wins over the "*" default. The result is null when neither is
		// set. The map must be non-null here.
		if(requestClientExpressions.get(pRequestId) != null){
			return (String)requestClientExpressions.get(pRequestId);
		}
		if(requestClientExpressions.get(DEFAULT_REQUEST_ID) != null){
			return (String)requestClientExpressions.get(DEFAULT_REQUEST_ID);
		}
		return null;
	}
	
	/**
	 * Kept here instead of in the parent's handler, whose option would win over the user each
	 * message sets in its context.
	 */
	@Override
	public void setSecurementEncryptionUser(String securementEncryptionUser) {
		this.securementEncryptionUser = securementEncryptionUser;
	}

	public Properties getRequestClientExpressions() {
		return requestClientExpressions;
	}

	public void setRequestClientExpressions(Properties requestClientExpressions) {
		// Replaces the whole map, including any default set earlier.
		this.requestClientExpressions = requestClientExpressions;
	}
	
	
	/**
	 * Adds or overwrites only the "*" entry and leaves other entries in place.
	 */
	public void setDefaultRequestClientExpression(String defaultRequestClientExpression) {
        Properties props = new Properties();
        props.put(DEFAULT_REQUEST_ID, defaultRequestClientExpression);
        addRequestClientExpressions(props);
    }
	
	/**
	 * The map is created on first use. Keys already present are overwritten by those in props.
	 */
	protected void addRequestClientExpressions(Properties props){
		if(requestClientExpressions == null){
			requestClientExpressions = new Properties();
		}
		requestClientExpressions.putAll(props);
	}
}
