/*
 * Tests WebSphereTransactionManagerLookup. With the WebSphere classes visible, it must yield a
 * TransactionManager that runs a transaction and report the UserTransaction JNDI name. When a
 * class loader hides those classes, it must throw HibernateException. Once they are visible again,
 * the same instance must succeed, so a failed lookup is not remembered.
 */
package net.norlanex.openframe.services.persistence.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import javax.transaction.Status;
import javax.transaction.TransactionManager;

import org.hibernate.HibernateException;
import org.hibernate.transaction.TransactionManagerLookup;
import org.junit.Test;

public class WebSphereTransactionManagerLookupTest {

	@Test
	public void transactionManagerAndUserTransactionNameOfWebSphere() throws Exception {
		WebSphereTransactionManagerLookup lookup = new WebSphereTransactionManagerLookup();
		TransactionManager transactionManager = lookup.getTransactionManager(new Properties());
		// A begin and commit pair checks that the returned manager moves from active to no
		// transaction.
		transactionManager.begin();
		assertEquals(Status.STATUS_ACTIVE, transactionManager.getStatus());
		transactionManager.commit();
		assertEquals(Status.STATUS_NO_TRANSACTION, transactionManager.getStatus());
		assertEquals("java:comp/UserTransaction", lookup.getUserTransactionName());
	}

	@Test
	public void withoutWebSphereItThrowsAndALaterCallProbesAgain() throws Exception {
		final String name = WebSphereTransactionManagerLookup.class.getName();
		// A one-element array lets the anonymous loader read a flag the test changes later; a
		// local boolean would have to be effectively final.
		final boolean[] hidden = { true };
		// defines the lookup class itself, and sees no WebSphere class while hidden
		URL classes = WebSphereTransactionManagerLookup.class.getProtectionDomain().getCodeSource().getLocation();
		// This loader defines the lookup class itself from its code location instead of
		// delegating. The lookup's references to com.ibm classes therefore resolve through this
		// loader and can be hidden, while everything else goes to the parent.
		ClassLoader loader = new URLClassLoader(new URL[] { classes }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
				if (className.equals(name)) {
					return findClass(className);
				}
				if (hidden[0] && className.startsWith("com.ibm.")) {
					throw new ClassNotFoundException(className);
				}
				return super.loadClass(className, resolve);
			}
		};
		// The cast targets the Hibernate interface, loaded by the parent, because the class
		// defined here differs from the WebSphereTransactionManagerLookup the test sees.
		TransactionManagerLookup lookup = (TransactionManagerLookup) loader.loadClass(name).newInstance();
		try {
			lookup.getTransactionManager(new Properties());
			fail();
		} catch (HibernateException e) {
			assertEquals("Could not obtain WebSphere JTSXA instance", e.getMessage());
		}
		// From here on, com.ibm classes are delegated to the parent, so the next call finds them.
		hidden[0] = false;
		assertNotNull(lookup.getTransactionManager(new Properties()));
	}
}
