/*
 * A mutable holder for one paginated request. The caller fills pageSize and currentPageNumber,
 * either through the two-argument constructor or through setters. The remaining fields carry
 * results and keep their Java defaults (0 or false) until something sets them. No method computes
 * or checks anything: each getter and setter touches exactly one field, and toString prints all
 * twelve.
 */
package net.norlanex.openframe.services.persistence.pagination;

/**
 * <p>
 * Class encompassing a set of pagination attributes to apply on a particular
 * request for pagination to the persistence service.
 * </p>
 */
public class PaginationAttributes {

	//========================================================================
	// Instance Variables ====================================================
	//========================================================================
	// --- pagination requirements ---
	private int pageSize;
	/**
	 * Any int is accepted here, including 0 or negative values, because neither the constructor
	 * nor the setter checks the range.
	 */
	private int currentPageNumber;
	
	// --- pagination results ---
	private long totalElements;
	/**
	 * Nothing links these result fields to each other or to the requirement fields. Calling
	 * setPageSize(10) with totalElements at 25 leaves totalPages at whatever it already held
	 * rather than deriving 3.
	 */
	private int totalPages;
	/**
	 * These explicit false values match what Java would assign anyway, so a new instance reports
	 * "no first, last, previous or next page" until told otherwise.
	 */
	private boolean currentPageIsFirstPage = false;
	private boolean currentPageIsLastPage = false;
	private boolean currentPageHasPreviousPage = false;
	private boolean currentPageHasNextPage = false;
	private int previousPageNumber;
	private int nextPageNumber;
	private int absoluteRowNumberOfFirstRowInCurrentPage;
	private int absoluteRowNumberOfLastRowInCurrentPage;
	

	//========================================================================
	// Constructors ==========================================================
	//========================================================================
	public PaginationAttributes() {
	}
	
	/**
	 * Only the two requirement fields are set. For example, new PaginationAttributes(10, 3) still
	 * has totalElements 0, totalPages 0 and every flag false.
	 */
	public PaginationAttributes(int pageSize, int currentPageNumber) {
		this.pageSize = pageSize;
		this.currentPageNumber = currentPageNumber;
	}


	//========================================================================
	// Getters & Setters =====================================================
	//========================================================================
	public long getTotalElements() {
		return totalElements;
	}

	/**
	 * The total is a long, while totalPages and the row numbers below are ints, so callers must
	 * narrow it themselves if they combine them.
	 */
	public void setTotalElements(long totalElements) {
		this.totalElements = totalElements;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getCurrentPageNumber() {
		return currentPageNumber;
	}

	public void setCurrentPageNumber(int currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}

	/**
	 * The boolean getters put "is" in front of the whole field name, so this one reads
	 * currentPageIsFirstPage directly.
	 */
	public boolean isCurrentPageIsFirstPage() {
		return currentPageIsFirstPage;
	}

	public void setCurrentPageIsFirstPage(boolean currentPageIsFirstPage) {
		this.currentPageIsFirstPage = currentPageIsFirstPage;
	}

	public boolean isCurrentPageIsLastPage() {
		return currentPageIsLastPage;
	}

	public void setCurrentPageIsLastPage(boolean currentPageIsLastPage) {
		this.currentPageIsLastPage = currentPageIsLastPage;
	}

	public boolean isCurrentPageHasPreviousPage() {
		return currentPageHasPreviousPage;
	}

	public void setCurrentPageHasPreviousPage(boolean currentPageHasPreviousPage) {
		this.currentPageHasPreviousPage = currentPageHasPreviousPage;
	}

	public boolean isCurrentPageHasNextPage() {
		return currentPageHasNextPage;
	}

	public void setCurrentPageHasNextPage(boolean currentPageHasNextPage) {
		this.currentPageHasNextPage = currentPageHasNextPage;
	}

	public int getPreviousPageNumber() {
		return previousPageNumber;
	}

	public void setPreviousPageNumber(int previousPageNumber) {
		this.previousPageNumber = previousPageNumber;
	}

	public int getNextPageNumber() {
		return nextPageNumber;
	}

	public void setNextPageNumber(int nextPageNumber) {
		this.nextPageNumber = nextPageNumber;
	}

	public int getAbsoluteRowNumberOfFirstRowInCurrentPage() {
		// The value is returned exactly as stored, with no check that it falls within pageSize
		// rows of the last-row value.
		return absoluteRowNumberOfFirstRowInCurrentPage;
	}

	public void setAbsoluteRowNumberOfFirstRowInCurrentPage(
			int absoluteRowNumberOfFirstRowInCurrentPage) {
		this.absoluteRowNumberOfFirstRowInCurrentPage = absoluteRowNumberOfFirstRowInCurrentPage;
	}

	public int getAbsoluteRowNumberOfLastRowInCurrentPage() {
		return absoluteRowNumberOfLastRowInCurrentPage;
	}

	public void setAbsoluteRowNumberOfLastRowInCurrentPage(
			int absoluteRowNumberOfLastRowInCurrentPage) {
		this.absoluteRowNumberOfLastRowInCurrentPage = absoluteRowNumberOfLastRowInCurrentPage;
	}


	//========================================================================
	// Utility Methods =======================================================
	//========================================================================	
	@Override
	public String toString() {
		// The fields are printed starting with totalElements rather than in declaration order. The
		// output is built by plain string concatenation on every call, with no caching.
		return "PaginationAttributes [totalElements=" + totalElements
				+ ", pageSize=" + pageSize + ", totalPages=" + totalPages
				+ ", currentPageNumber=" + currentPageNumber
				+ ", currentPageIsFirstPage=" + currentPageIsFirstPage
				+ ", currentPageIsLastPage=" + currentPageIsLastPage
				+ ", currentPageHasPreviousPage=" + currentPageHasPreviousPage
				+ ", currentPageHasNextPage=" + currentPageHasNextPage
				+ ", previousPageNumber=" + previousPageNumber
				+ ", nextPageNumber=" + nextPageNumber
				+ ", absoluteRowNumberOfFirstRowInCurrentPage="
				+ absoluteRowNumberOfFirstRowInCurrentPage
				+ ", absoluteRowNumberOfLastRowInCurrentPage="
				+ absoluteRowNumberOfLastRowInCurrentPage + "]";
	}


}
