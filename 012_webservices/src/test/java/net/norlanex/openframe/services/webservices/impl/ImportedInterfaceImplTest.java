/*
 * Checks that ImportedInterfaceImpl creates an instance of the configured JAX-RPC service locator
 * class, Axis's Service here, and keeps the service URL and local interface as set.
 */
package net.norlanex.openframe.services.webservices.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ImportedInterfaceImplTest {

	@Test
	public void instantiatesTheJaxRpcServiceLocator() {
		ImportedInterfaceImpl imported = new ImportedInterfaceImpl();
		imported.setServiceLocator(org.apache.axis.client.Service.class);
		imported.setServiceURL("http://localhost/services/Echo");
		// Any interface serves as the local interface here.
		imported.setLocalInterface(Runnable.class);

		assertTrue(imported.getServiceLocatorImpl() instanceof org.apache.axis.client.Service);
		assertEquals("http://localhost/services/Echo", imported.getServiceURL());
		assertEquals(Runnable.class, imported.getLocalInterface());
	}
}
