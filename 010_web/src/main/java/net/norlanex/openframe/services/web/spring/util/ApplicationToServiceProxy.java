/*
 * Passes this bean's Spring application context to every bean implementing
 * ApplicationToServiceProxyListener. The listeners are looked up in the parent context, or in this
 * bean's own context when it has no parent. Spring drives this by calling setApplicationContext,
 * and the optional log service records each listener's bean name.
 */
package net.norlanex.openframe.services.web.spring.util;

import java.util.Iterator;
import java.util.Map;

import net.norlanex.openframe.services.logging.LoggingService;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ApplicationToServiceProxy implements ApplicationContextAware {

    /**
     * Stays null until Spring calls setApplicationContext.
     */
    private ApplicationContext applicationContext = null;
    private LoggingService logService = null;

    public ApplicationToServiceProxy() {}

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
        // Listeners are looked up in the parent context when there is one
        ApplicationContext searchContext = this.applicationContext.getParent();
        // A root context has no parent, so it searches itself.
        if (searchContext == null) searchContext = applicationContext;
        // getBeansOfType returns an empty map when no listener beans exist, so the loop then does
        // nothing.
        Map map = searchContext.getBeansOfType(ApplicationToServiceProxyListener.class);
        for (Iterator i =map.keySet().iterator();i.hasNext();) {
            String key = (String)i.next();
            ApplicationToServiceProxyListener proxyListener = (ApplicationToServiceProxyListener)map.get(key);
            // This only logs if setLogService ran before this callback.
            if (logService != null) logService.getLog(getClass()).info(new StringBuffer("Setting applicationContext to ").append(key).toString());
            // Each listener gets this bean's own context, even when it was found in the parent.
            proxyListener.setApplicationContext(this.applicationContext);
        }
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public LoggingService getLogService() {
        return logService;
    }

    public void setLogService(LoggingService logService) {
        this.logService = logService;
    }

}
