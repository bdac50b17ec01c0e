package net.norlanex.openframe.services.persistence.pagination.mybatis.template;

import net.norlanex.openframe.services.persistence.mybatis.template.MyBatisDaoCallback;
import net.norlanex.openframe.services.persistence.mybatis.template.MyBatisTemplate;
import net.norlanex.openframe.services.persistence.pagination.PaginationAttributes;

/**
 * <p>
 * Dao Template providing utility methods to make DAO logic developments
 * easier and simpler using MyBatis framework as ORM and adding support for pagination.
 * 
 * This is realized as a variation/specialization of MyBatisTemplate;
 * the only difference is that this one supports a method with a signature similar
 * to a regular template execute method, but with the addition of pagination
 * parameters in the form of:
 * + paginationAttributes method parameter -> This is a reference to a PaginationAttributes 
 * 		instance containing input parameters specifying the requirements on 
 * 		pagination to be applied to the query. After a successful execution 
 * 		of this template method, the PaginationAttributes instance 
 * 		will contain the appropriate resulting derived PaginationAttributes,
 * 		which the client then is able to utilize.
 *      (Note that a null reference passed as method parameter for this
 * 		 PaginationAttributes, means that no pagination must be applied).
 * </p>
 */
public interface MyBatisPaginationTemplate extends MyBatisTemplate {

	
	//========================================================================
	// MyBatisTemplate interface ==============================================
	//========================================================================
	/**
	 * Execute method.
	 * 
	 * @param daoClass							The class to be executed (service dao impl)
	 * @param mybatisDaoCallback				The callback logic be applied on that service
	 * @param paginationAttributes				The pagination attributes, if any; see the remark below
	 * @return									The result of the callback; the derived pagination details are available on the paginationAttributes
	 * 
	 * Note: If the PaginationAttributes parameter is null, then pagination will not
	 * 		 be applied. If the PaginationAttributes is specified, it must specify
	 * 		 {pageSize, currentPageNumber} appropriately, so that the resulting parameter for
	 * 		 the method query (select) is derived from them.
	 * 		 In return, the pagination details captured during the query
	 * 		 will be assigned to the PaginationAttributes, for convenient access
	 * 		 by the client.
	 */
	public <T> T execute(Class<?> daoClass, MyBatisDaoCallback<T> mybatisDaoCallback, PaginationAttributes paginationAttributes);

}
