/*
 * Supplies Hibernate with the WebSphere JTA transaction manager and the user transaction JNDI
 * name, found by reflection so that no WebSphere classes are needed at compile time. Each of the
 * two public lookups calls init on first use. init records the factory class it finds and a
 * version number, and later calls reuse both. The manager comes from a static no-argument
 * getTransactionManager method on that class, and the version chooses the name.
 */
package net.norlanex.openframe.services.persistence.transaction;

import java.util.Properties;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.transaction.TransactionManagerLookup;

public class WebSphereTransactionManagerLookup implements TransactionManagerLookup {

    private static Logger log = Logger.getLogger(WebSphereTransactionManagerLookup.class);
    /**
     * 0 means the version has not been detected yet. init sets 5 for both 5.x factory classes and
     * 4 for the oldest one.
     */
    private int version = 0;
    private Class txManagerClass = null;

    public WebSphereTransactionManagerLookup() {
    }

    public TransactionManager getTransactionManager(Properties props) throws HibernateException {
        log.debug("WebSphereTransactionManagerLookup.getTransactionManager(),version=" + version + ",this=" + this);
        try {
            if (txManagerClass == null)
                init();
            // The method is invoked statically with no arguments, so the receiver passed to invoke
            // is null. Any failure in reflection or init, including none of the three classes
            // being found, becomes the HibernateException below.
            java.lang.reflect.Method method = txManagerClass.getMethod("getTransactionManager", null);
            Object tm = method.invoke(null, null);
            return (TransactionManager) tm;
        } catch (Exception e) {
            throw new HibernateException("Could not obtain WebSphere JTSXA instance", e);
        }
    }

    public String getUserTransactionName() {
        log.debug("WebSphereTransactionManagerLookup.getUserTransactionName()," + "version=" + version + ",this=" + this);
        try {
            if (version == 0) {
                init();
            }
            String userTx = null;
            // 5.0 and 5.1 both map to version 5 and share the java:comp name, and only version 4
            // uses the older name.
            if (version == 5) {
                userTx = "java:comp/UserTransaction";
            } else {
                userTx = "jta/usertransaction";
            }
            log.debug("UserTx Name is " + userTx + "(version=" + version + ")");
            return userTx;
        } catch (Exception e) {
            throw new HibernateException("Could not obtain user transaction name ", e);
        }
    }

    public Object getTransactionIdentifier(Transaction transaction) {
        return transaction;
    }

    // Detects the WebSphere version by probing for its transaction manager factory classes, newest first.
    private void init() throws Exception {
        try {
            txManagerClass = Class.forName("com.ibm.ws.Transaction.TransactionManagerFactory");
            version = 5;
            log.info("WebSphere 5.1");
        } catch (Exception e) {
            try {
                txManagerClass = Class.forName("com.ibm.ejs.jts.jta.TransactionManagerFactory");
                version = 5;
                log.info("WebSphere 5.0");
            } catch (Exception e2) {
                txManagerClass = Class.forName("com.ibm.ejs.jts.jta.JTSXA");
                version = 4;
                log.info("WebSphere 4");
            }
        }
    }
}
