/*
 * Tests this package's HibernateTransactionManager through a Spring TransactionTemplate, over an
 * in-memory H2 database whose schema Hibernate creates from Item.hbm.xml. A successful commit must
 * reach the table. Commits that fail on a stale version or a duplicate key must surface as
 * PersistenceServiceException, carrying the message key, the Spring cause and the services layer.
 * A separate JdbcTemplate reads and changes the row outside the Hibernate transaction.
 */
package net.norlanex.openframe.services.persistence.transaction.hibernate3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import net.norlanex.openframe.services.exceptions.Layer;
import net.norlanex.openframe.services.persistence.exception.PersistenceServiceException;

import org.hibernate.SessionFactory;
import org.hibernate.dialect.H2Dialect;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.HibernateOptimisticLockingFailureException;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class HibernateTransactionManagerTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while no connection is open.
	 * Without it, the table would vanish between connections.
	 */
	private static final String URL = "jdbc:h2:mem:tx;DB_CLOSE_DELAY=-1";

	public static class Item {
		Long id;
		int version;
		String name;
	}

	private static SessionFactory sessionFactory;
	private static TransactionTemplate transactions;
	// another DataSource object, so its statements never join the Hibernate transaction
	private static JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource(URL));

	@BeforeClass
	public static void setUp() throws Exception {
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(new DriverManagerDataSource(URL));
		factory.setMappingResources("net/norlanex/openframe/services/persistence/transaction/hibernate3/Item.hbm.xml");
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", H2Dialect.class.getName());
		// "create" builds the schema from the mapping when the factory starts, so the insert below
		// finds an empty item table.
		properties.setProperty("hibernate.hbm2ddl.auto", "create");
		factory.setHibernateProperties(properties);
		factory.afterPropertiesSet();
		sessionFactory = factory.getObject();
		HibernateTransactionManager transactionManager = new HibernateTransactionManager();
		transactionManager.setSessionFactory(sessionFactory);
		transactionManager.afterPropertiesSet();
		transactions = new TransactionTemplate(transactionManager);
		// The row with id 1 is the one that item() loads in every test.
		jdbc.update("insert into item (id, version, name) values (?, ?, ?)", 1L, 0, "first");
	}

	@Test
	public void goodCommitStoresTheChange() {
		// The loaded entity is only changed, not saved; Hibernate flushes the dirty entity at
		// commit.
		transactions.execute(status -> item().name = "renamed");
		assertEquals("renamed", jdbc.queryForObject("select name from item where id = ?", String.class, 1L));
	}

	@Test
	public void failedCommitsThrowPersistenceServiceException() {
		assertCommitFails(status -> {
			Item item = item();
			// Raising the version behind the session's back makes the commit-time update match no
			// row, which Hibernate reports as a stale object.
			jdbc.update("update item set version = version + 1 where id = ?", 1L);
			return item.name = "stale";
		}, "stale_object_error", HibernateOptimisticLockingFailureException.class);

		assertCommitFails(status -> {
			// A new Item reusing id 1 makes the commit-time insert break the primary key.
			Item twin = new Item();
			twin.id = 1L;
			return sessionFactory.getCurrentSession().save(twin);
		}, "do_commit_error", DataIntegrityViolationException.class);
	}

	private static Item item() {
		return (Item) sessionFactory.getCurrentSession().get(Item.class, 1L);
	}

	/**
	 * Runs work that must fail at commit, then checks the full key under the persistence.exception
	 * prefix, the cause type and the layer. fail() throws AssertionError, which the catch does not
	 * take.
	 */
	private static void assertCommitFails(TransactionCallback<?> work, String key, Class<?> cause) {
		try {
			transactions.execute(work);
			fail();
		} catch (PersistenceServiceException e) {
			assertEquals("net.norlanex.openframe.services.persistence.exception." + key, e.getMessage());
			assertTrue(cause.isInstance(e.getCause()));
			assertEquals(Layer.SERVICES, e.getExceptionDetails().getLayer());
		}
	}
}
