/*
 * Empty Spring configuration class; it declares no beans of its own.
 */
package net.norlanex.openframe.services.barcode.config;

import org.springframework.context.annotation.Configuration;

@Configuration
public class BarcodeServiceDefaultConfiguration {
	

}
