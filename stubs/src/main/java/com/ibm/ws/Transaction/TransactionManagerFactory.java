package com.ibm.ws.Transaction;

import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;

import org.apache.geronimo.transaction.manager.TransactionManagerImpl;

/**
 * Stand-in for WebSphere's com.ibm.ws.Transaction.TransactionManagerFactory, which comes with the
 * application server and can't be had here. Its static getTransactionManager hands on the one
 * transaction manager of this JVM, Apache Geronimo's JTA transaction manager.
 */
public class TransactionManagerFactory {

    private static TransactionManager transactionManager;

    public static synchronized TransactionManager getTransactionManager() throws XAException {
        if (transactionManager == null) {
            transactionManager = new TransactionManagerImpl();
        }
        return transactionManager;
    }
}
