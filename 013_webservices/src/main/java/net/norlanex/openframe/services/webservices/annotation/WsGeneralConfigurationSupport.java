/*
 * Extends the Spring Web Services configuration support unchanged, so every inherited default
 * setting applies as it is.
 */
package net.norlanex.openframe.services.webservices.annotation;

import org.springframework.ws.config.annotation.WsConfigurationSupport;

public class WsGeneralConfigurationSupport extends WsConfigurationSupport {
}
