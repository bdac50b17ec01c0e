/*
 * Checks that an ApplicationToServiceProxy hands the context it lives in to every
 * ApplicationToServiceProxyListener bean, whether the listeners sit in a parent context or beside
 * the proxy.
 */
package net.norlanex.openframe.services.web.spring.util;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.StaticApplicationContext;

public class ApplicationToServiceProxyTest {

    public static class Listener implements ApplicationToServiceProxyListener {
        ApplicationContext context;
        public void setApplicationContext(ApplicationContext applicationContext) { context = applicationContext; }
    }

    @Test
    public void handsItsOwnContextToEachListenerWithOrWithoutAParent() {
        StaticApplicationContext parent = new StaticApplicationContext();
        parent.registerSingleton("first", Listener.class);
        parent.registerSingleton("second", Listener.class);
        parent.refresh();
        // The proxy lives only in the child, yet both listeners of the parent must receive the
        // child, not the parent.
        StaticApplicationContext web = new StaticApplicationContext(parent);
        web.registerSingleton("proxy", ApplicationToServiceProxy.class);
        web.refresh();
        assertSame(web, parent.getBean("first", Listener.class).context);
        assertSame(web, parent.getBean("second", Listener.class).context);

        // Without a parent, a listener beside the proxy receives that same context.
        StaticApplicationContext root = new StaticApplicationContext();
        root.registerSingleton("listener", Listener.class);
        root.registerSingleton("proxy", ApplicationToServiceProxy.class);
        root.refresh();
        assertSame(root, root.getBean("listener", Listener.class).context);
    }
}
