package net.norlanex.openframe.services.persistence.mybatis.template;

/**
 * <p>
 * Dao Template providing utility methods to make DAO logic developments
 * easier and simpler using MyBatis framework as ORM.
 * </p>
 */
public interface MyBatisTemplate {

	
	//========================================================================
	// MyBatisTemplate interface ==============================================
	//========================================================================
	/**
	 * Execute method.
	 * 
	 * @param daoClass							The class to be executed (the DAO interface, a MyBatis mapper)
	 * @param mybatisDaoCallback				The callback logic be applied on that DAO
	 * @return									The result of the callback
	 */
	public <T> T execute(Class<?> daoClass, MyBatisDaoCallback<T> mybatisDaoCallback);

}
