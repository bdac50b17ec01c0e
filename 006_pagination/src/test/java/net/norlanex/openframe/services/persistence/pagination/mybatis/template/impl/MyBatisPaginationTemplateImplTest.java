/*
 * Checks MyBatisPaginationTemplate against a 25-row table, through one Spring context started
 * before and closed after all tests, so every test shares the same template bean. Each test runs a
 * select via a callback. With PaginationAttributes, the template must return only the requested
 * page and fill in the totals and page flags. The cases are a last page of size 10, page size 0,
 * null attributes, page number 0, and a callback that runs no query.
 */
package net.norlanex.openframe.services.persistence.pagination.mybatis.template.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.norlanex.openframe.services.persistence.mybatis.template.MyBatisDaoCallback;
import net.norlanex.openframe.services.persistence.pagination.PaginationAttributes;
import net.norlanex.openframe.services.persistence.pagination.config.PersistencePaginationServiceDefaultConfiguration;
import net.norlanex.openframe.services.persistence.pagination.mybatis.template.MyBatisPaginationTemplate;

import org.apache.ibatis.annotations.Select;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class MyBatisPaginationTemplateImplTest {

	public interface NumberMapper {
		/**
		 * ORDER BY id fixes the row order that every page slice is compared against.
		 */
		@Select("SELECT id FROM numbers ORDER BY id")
		List<Integer> selectAll();
	}

	/**
	 * The callback casts the mapper handed to it and keeps no state, so one instance serves every
	 * test.
	 */
	private static final MyBatisDaoCallback<List<Integer>> SELECT_ALL = dao -> ((NumberMapper) dao).selectAll();

	private static AnnotationConfigApplicationContext context;
	private static MyBatisPaginationTemplate template;

	@BeforeClass
	public static void startContext() {
		// the app/config test settings point the DataSource at the database of 25 rows
		context = new AnnotationConfigApplicationContext(PersistencePaginationServiceDefaultConfiguration.class);
		template = context.getBean("myBatisTemplate", MyBatisPaginationTemplate.class);
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	/**
	 * Both ends are inclusive: rows(21, 25) gives [21, 22, 23, 24, 25].
	 */
	private static List<Integer> rows(int first, int last) {
		List<Integer> rows = new ArrayList<>();
		for (int i = first; i <= last; i++) {
			rows.add(i);
		}
		return rows;
	}

	@Test
	public void returnsTheRequestedPageAndDerivesItsAttributes() {
		// Page size 10, page 3: 25 rows make ceil(25 / 10) = 3 pages, and page 3 holds the five
		// rows 21 to 25, with page 2 before it and no next page.
		PaginationAttributes attributes = new PaginationAttributes(10, 3);
		assertEquals(rows(21, 25), template.execute(NumberMapper.class, SELECT_ALL, attributes));
		assertEquals(25, attributes.getTotalElements());
		assertEquals(3, attributes.getTotalPages());
		assertEquals(3, attributes.getCurrentPageNumber());
		assertTrue(attributes.isCurrentPageIsLastPage());
		assertFalse(attributes.isCurrentPageIsFirstPage());
		assertEquals(2, attributes.getPreviousPageNumber());
		assertFalse(attributes.isCurrentPageHasNextPage());
		assertEquals(Arrays.asList(21, 25), Arrays.asList(attributes.getAbsoluteRowNumberOfFirstRowInCurrentPage(),
				attributes.getAbsoluteRowNumberOfLastRowInCurrentPage()));
	}

	@Test
	public void pageSizeBelowOneNullAttributesAndPageNumberZero() {
		// page size 0: the whole list, described as one page
		PaginationAttributes whole = new PaginationAttributes(0, 2);
		assertEquals(rows(1, 25), template.execute(NumberMapper.class, SELECT_ALL, whole));
		// The zero page size is replaced by the row count, 25, so the single page spans rows 1 to
		// 25.
		assertEquals(25, whole.getPageSize());
		assertEquals(1, whole.getTotalPages());
		assertEquals(1, whole.getCurrentPageNumber());
		assertTrue(whole.isCurrentPageIsFirstPage() && whole.isCurrentPageIsLastPage());
		assertEquals(25, whole.getAbsoluteRowNumberOfLastRowInCurrentPage());

		// null attributes: the whole list
		assertEquals(rows(1, 25), template.execute(NumberMapper.class, SELECT_ALL, null));

		// page number 0 is read as page 1
		PaginationAttributes first = new PaginationAttributes(10, 0);
		// Page 0 is read as page 1, so the slice is the first ten rows.
		assertEquals(rows(1, 10), template.execute(NumberMapper.class, SELECT_ALL, first));
		assertEquals(1, first.getCurrentPageNumber());
		assertTrue(first.isCurrentPageIsFirstPage());
	}

	@Test
	public void aCallbackWithoutSelectLeavesTheNextQueryUnpaginated() {
		// The callback never touches the mapper, so no select runs. The next unpaginated call must
		// still return all 25 rows, which shows the paging requested here did not carry over.
		template.execute(NumberMapper.class, dao -> null, new PaginationAttributes(10, 1));
		assertEquals(rows(1, 25), template.execute(NumberMapper.class, SELECT_ALL, null));
	}
}
