package net.norlanex.openframe.services.webservices.factory.wss;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.soap.saaj.SaajSoapMessage;
import org.springframework.xml.xpath.XPathExpression;
import org.springframework.xml.xpath.XPathExpressionFactory;
import org.w3c.dom.Node;

public class Wss4jUtils {

	/**
	 * Función que obtiene el valor de la parte local del nombre de la etiqueta raíz de la petición
	 * @return parte local del nombre de la etiqueta raíz
	 */
	public static String getLocalPartRootElement(String qualifiedRootElement){
		//El formato es {espacionombres}parte_local
		int pos = qualifiedRootElement.lastIndexOf("}");
		// "{urn:a}GetData" gives "GetData". A string without "}" is returned unchanged.
		return pos != -1?qualifiedRootElement.substring(pos+1):qualifiedRootElement;
	}
	
	/**
	 * Función que obtiene el espacio de nombres de la etiqueta raíz de la petición
	 * @return espacio de nombres de la etiqueta raíz, o null si no lo tiene
	 */
	public static String getNamespaceRootElement(String qualifiedRootElement){
		//El formato es {espacionombres}parte_local
		int posBeg = qualifiedRootElement.indexOf("{");
		int posEnd = qualifiedRootElement.lastIndexOf("}");
		// "{urn:a}GetData" gives "urn:a". No "{", or no "}" after it, gives null.
		return (posBeg != -1 && posBeg <= posEnd)?qualifiedRootElement.substring(posBeg + 1, posEnd):null;
	}
	
	/**
	 * Expressions can address the request namespace only through the tns prefix.
	 */
	public static XPathExpression createXpathExpression(String pExpression, String pNamespace) throws Exception{
		Map<String, String> props = new HashMap<String, String>();
		// Se asocia el prefijo tns al espacio de nombres de la petición
		props.put("tns", pNamespace);
		return XPathExpressionFactory.createXPathExpression(pExpression, props);
	}
	
	public static Node getMessagePayloadRootNode(WebServiceMessage pMessage, boolean pIsRequest){
	    Node rootNode = null;
	    
        // Only SAAJ messages yield a node; any other message returns null. The casts assume DOM
        // payloads.
        if (pMessage instanceof SaajSoapMessage){
        	if(pIsRequest){
        		rootNode = ((DOMSource)pMessage.getPayloadSource()).getNode();
    		}
        	else{
        		rootNode = ((DOMResult)pMessage.getPayloadResult()).getNode();
        	}
        }
        return rootNode;
	}
}
