/*
 * Implemented by beans that ApplicationToServiceProxy finds and hands its own application context.
 */
package net.norlanex.openframe.services.web.spring.util;

import org.springframework.context.ApplicationContext;

public interface ApplicationToServiceProxyListener {
    
    void setApplicationContext(ApplicationContext applicationContext);

}
