/*
 * Customises Spring's Hibernate 3 transaction manager so that commit failures reach callers as a
 * PersistenceServiceException with a message key, rather than as Spring data access exceptions.
 */
package net.norlanex.openframe.services.persistence.transaction.hibernate3;

import net.norlanex.openframe.services.exceptions.Layer;
import net.norlanex.openframe.services.persistence.exception.PersistenceServiceException;

import org.hibernate.StaleObjectStateException;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.support.DefaultTransactionStatus;

public class HibernateTransactionManager extends org.springframework.orm.hibernate3.HibernateTransactionManager {

    @Override
	protected void doCommit(DefaultTransactionStatus status) {
        try {
        	super.doCommit(status);
        } catch (DataAccessException ex) {
            String errorCode = "do_commit_error";
            // Only an optimistic locking conflict, where Hibernate finds the row changed since it
            // was read, gets its own key. Every other commit failure keeps do_commit_error.
            if ( ex.getCause() instanceof StaleObjectStateException ) {
                errorCode = "stale_object_error";
            }
            // The key carries the package prefix, e.g.
            // net.norlanex.openframe.services.persistence.exception.stale_object_error.
            throw new PersistenceServiceException(ex,
                    PersistenceServiceException.class.getPackage().getName() + "." + errorCode, null, Layer.SERVICES);
        }
    }
}
