package net.norlanex.openframe.services.persistence.mybatis.template.impl;

import net.norlanex.openframe.services.persistence.mybatis.template.MyBatisDaoCallback;
import net.norlanex.openframe.services.persistence.mybatis.template.MyBatisTemplate;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

/**
 * <p>
 * Dao Template providing utility methods to make DAO logic developments
 * easier and simpler using MyBatis framework as ORM.
 * </p>
 * 
 * <p>
 * Each execution opens a session of the SqlSessionFactory, hands the
 * callback the MyBatis mapper of the DAO class and closes the session
 * afterwards. A DAO class not yet known to MyBatis is registered as a
 * mapper on first use.
 * </p>
 */
public class MyBatisTemplateImpl implements MyBatisTemplate {

	private final org.apache.commons.logging.Log logger = 
			org.apache.commons.logging.LogFactory.getLog(this.getClass());

	private SqlSessionFactory sqlSessionFactory;

	public MyBatisTemplateImpl(SqlSessionFactory sqlSessionFactory) {
		this.sqlSessionFactory = sqlSessionFactory;
	}
	

	//========================================================================
	// Implementation methods ================================================
	//========================================================================
	@Override
	public <T> T execute(Class<?> daoClass, MyBatisDaoCallback<T> mybatisDaoCallback) {
		
		// The MyBatis configuration is shared by every caller of the template
		Configuration configuration = sqlSessionFactory.getConfiguration();
		synchronized (configuration) {
			if (!configuration.hasMapper(daoClass)) {
				logger.debug("Registering " + daoClass.getName() + " as a MyBatis mapper");
				configuration.addMapper(daoClass);
			}
		}
		
		SqlSession sqlSession = sqlSessionFactory.openSession();
		try {
			return mybatisDaoCallback.doInMyBatis(sqlSession.getMapper(daoClass));
		} finally {
			sqlSession.close();
		}
	}

}
