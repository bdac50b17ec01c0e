package net.norlanex.openframe.services.persistence.mybatis.template;

/**
 * <p>
 * Callback holding the DAO logic run by {@link MyBatisTemplate}.
 * </p>
 */
public interface MyBatisDaoCallback<T> {

	/**
	 * Runs the DAO logic.
	 * 
	 * @param dao								The MyBatis mapper of the DAO class handed to the template
	 * @return									The result, returned by the template
	 */
	public T doInMyBatis(Object dao);

}
