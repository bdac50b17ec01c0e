package net.norlanex.openframe.services.persistence.pagination.mybatis.template.impl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import net.norlanex.openframe.services.persistence.mybatis.template.MyBatisDaoCallback;
import net.norlanex.openframe.services.persistence.mybatis.template.impl.MyBatisTemplateImpl;
import net.norlanex.openframe.services.persistence.pagination.PaginationAttributes;
import net.norlanex.openframe.services.persistence.pagination.mybatis.template.MyBatisPaginationTemplate;

import org.apache.ibatis.session.SqlSessionFactory;

/**
 * <p>
 * Dao Template providing utility methods to make DAO logic developments
 * easier and simpler using MyBatis framework as ORM and adding support for pagination.
 * </p>
 * 
 * <p>
 * This implementation of the template utilizes the PageHelper ThreadLocal 
 * responsible for keeping the details of pagination applied to retrieving 
 * lists of results.
 * 
 * This way, a paginated query on the DAO can be made benefiting the
 * fact that the query can be made without the need to modify the statement
 * at all; not having to add "LIMIT offset,pageSize" clauses and so on.
 * 
 * This is so because in case the PaginationAttributes are provided with a
 * page size of at least 1, it configures the PageHelper's ThreadLocal with
 * the requested pagination, so that the first call to query (select) of the
 * DAO hands at the proper pagination details to execute the paginated query.
 * 
 * Upon return from executing the statement within the callback, if the
 * result is a PageHelper Page, the PaginationAttributes fed in are updated
 * with the resulting derived pagination information.
 *  
 * When no pagination is applied (page size below 1), the PageHelper's
 * ThreadLocal doesn't get configured so the execution proceeds as it would
 * otherwise, without pagination. In return, if the result is a collection,
 * the PaginationAttributes are populated as a single page holding the whole
 * result:
 * + totalElements (the size of the collection)
 * + pageSize (taken from #totalElements)
 * + totalPages (taken to be 1)
 * + currentPageNumber (taken to be 1)
 * + currentPageIsFirstPage (taken to be true)
 * + currentPageIsLastPage (taken to be true)
 * + currentPageHasPreviousPage (taken to be false)
 * + currentPageHasNextPage (taken to be false)
 * + previousPageNumber and nextPageNumber (taken to be 0)
 * + absoluteRowNumberOfFirstRowInCurrentPage (taken to be 1)
 * + absoluteRowNumberOfLastRowInCurrentPage (taken from #totalElements)
 * 
 * Finally, in the case that the PaginationAttributes are null, then no pagination is performed. 
 * (null indicates no pagination)
 * </p>
 */
public class MyBatisPaginationTemplateImpl extends MyBatisTemplateImpl implements MyBatisPaginationTemplate {

	private final org.apache.commons.logging.Log logger = 
			org.apache.commons.logging.LogFactory.getLog(this.getClass());

	public MyBatisPaginationTemplateImpl(SqlSessionFactory sqlSessionFactory) {
		super(sqlSessionFactory);
	}
	

	//========================================================================
	// Implementation methods ================================================
	//========================================================================
	@Override
	public <T> T execute(Class<?> daoClass, MyBatisDaoCallback<T> mybatisDaoCallback, PaginationAttributes paginationAttributes) {
		
		T t = null;
		
		// Pagination runs only for a non-null argument with pageSize of at least 1; null or a size
		// of 0 or below falls through to the unpaginated branch.
		if (paginationAttributes != null && paginationAttributes.getPageSize() >= 1) {
			
			// Page numbers are 1-based; a value of 0 or below would give a negative offset in the
			// calculation below.
			if (paginationAttributes.getCurrentPageNumber() < 1)
				paginationAttributes.setCurrentPageNumber(1);
			
			if (logger.isDebugEnabled()) {
				logger.debug("Pagination was requested, so the PageHelper in the ThreadLocal will be configured "
						+ "with {pageSize=" + paginationAttributes.getPageSize() 
						+ ", currentPageNumber=" + paginationAttributes.getCurrentPageNumber() 
						+ "}; consequently the first call to MyBatis query (select) method will be paginated.");
			}
			
			// Converts page number to row offset: pageSize 20 on page 3 gives offset 20 * (3 - 1)
			// = 40. The PageHelper setting is thread-local and applies to the first query run
			// inside the callback.
			PageHelper.offsetPage(paginationAttributes.getPageSize() * (paginationAttributes.getCurrentPageNumber() - 1), paginationAttributes.getPageSize());
			
			// If the callback runs no query or fails before it, the thread-local page setting is
			// cleared here, so no later query of this thread is paginated by it.
			try {
				t = execute(daoClass, mybatisDaoCallback);
			} finally {
				PageHelper.clearPage();
			}
			
			// Obtain the derived pagination details from the PageHelper info
			if (t instanceof Page<?>) {
				// Only a Page result carries the count and paging details; any other result type
				// leaves the attributes with their requested values.
				@SuppressWarnings("unchecked")
				PageInfo<Object> pageInfo = new PageInfo<>((Page<Object>) t);
				
				// Populate the PaginationAttributes
				paginationAttributes.setTotalElements(pageInfo.getTotal());
				// Page size and number are overwritten with what PageHelper actually applied,
				// which may differ from the request depending on its settings, such as reasonable.
				paginationAttributes.setPageSize(pageInfo.getPageSize());
				paginationAttributes.setTotalPages(pageInfo.getPages());
				paginationAttributes.setCurrentPageNumber(pageInfo.getPageNum());
				paginationAttributes.setCurrentPageIsFirstPage(pageInfo.isIsFirstPage());
				paginationAttributes.setCurrentPageIsLastPage(pageInfo.isIsLastPage());
				paginationAttributes.setCurrentPageHasPreviousPage(pageInfo.isHasPreviousPage());
				paginationAttributes.setCurrentPageHasNextPage(pageInfo.isHasNextPage());
				paginationAttributes.setPreviousPageNumber(pageInfo.getPrePage());
				paginationAttributes.setNextPageNumber(pageInfo.getNextPage());
				paginationAttributes.setAbsoluteRowNumberOfFirstRowInCurrentPage(pageInfo.getStartRow());
				paginationAttributes.setAbsoluteRowNumberOfLastRowInCurrentPage(pageInfo.getEndRow());
				
				if (logger.isDebugEnabled()) {
					logger.debug("Derived PaginationAttributes: " + paginationAttributes);
				}
			}
			
		} else {
			
			if (logger.isDebugEnabled()) {
				logger.debug("No pagination was actually requested, so the call to the DAO will retrieve "
						+ "the whole list.");
			}
			
			// Reached also when paginationAttributes is null; then the result is returned and
			// nothing is populated.
			t = execute(daoClass, mybatisDaoCallback);
			
			// Derive single-page PaginationAttributes from the whole result
			if (paginationAttributes != null && t instanceof java.util.Collection<?> ) {
				
				// Only collections are described; a single object or null result leaves the
				// attributes untouched.
				int size = ((java.util.Collection<?>) t).size();
				
				// Populate the PaginationAttributes
				paginationAttributes.setTotalElements(size);
				// Page size equals the result size, so an empty collection yields pageSize 0 and
				// row range 1 to 0 within one page.
				paginationAttributes.setPageSize(size);
				paginationAttributes.setTotalPages(1);
				paginationAttributes.setCurrentPageNumber(1);
				paginationAttributes.setCurrentPageIsFirstPage(true);
				paginationAttributes.setCurrentPageIsLastPage(true);
				paginationAttributes.setCurrentPageHasPreviousPage(false);
				paginationAttributes.setCurrentPageHasNextPage(false);				
				paginationAttributes.setPreviousPageNumber(0);
				paginationAttributes.setNextPageNumber(0);
				paginationAttributes.setAbsoluteRowNumberOfFirstRowInCurrentPage(1);
				paginationAttributes.setAbsoluteRowNumberOfLastRowInCurrentPage(size);
				
				if (logger.isDebugEnabled()) {
					logger.debug("Derived PaginationAttributes: " + paginationAttributes);
				}
			}
		}
		
		return t;
	}
	

}
