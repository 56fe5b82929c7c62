/*
 * Opens JDBC connections from settings in a classpath properties resource and runs SQL on them
 * through static methods. getConnection creates the single instance on first use, and every call
 * opens a new connection and stores it in the static connection field. executeUpdateSql,
 * executeDeleteSql and executeSelectSql all work on that field, so getConnection must run before
 * each of them. executeSelectSql leaves its result in the static rs field. The free overloads
 * close whatever ResultSet, Statement and Connection they are given, and free() and freeAll()
 * apply them to the static fields shared by all callers.
 */
package com.ixvedex.jl.util;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class DbPool {
	/**
	 * Replaced by every successful getConnection call. executeDeleteSql closes it on every path,
	 * and the execute methods close it when they fail.
	 */
	public static Connection connection = null;

	public static PreparedStatement ps = null;

	public static ResultSet rs = null;

	private static DbPool instance = null; 

	/**
	 * The lock covers only creating the instance and opening the connection. Because the result is
	 * also written to the static field, each call replaces the connection the execute methods use.
	 * Returns null when opening fails.
	 */
	public static synchronized Connection getConnection() { 
		if (instance == null) { 
			instance = new DbPool();
		} 	
		return instance._getConnection();
	} 
	
	private Connection _getConnection() {

		try {
			String sDBDriver = null;
			String sConnection = null;
			String sUser = null;
			String sPassword = null;

			Properties p = new Properties();

			// The name has no leading slash, so it is resolved next to this class in its package.
			// A missing resource gives a null stream, p.load then throws NullPointerException, and
			// the catch below returns null.
			InputStream is = DbPool.class.getResourceAsStream("sqlconn.properties");
			p.load(is);

			// Keys that are absent fall back to the second argument. User and Password fall back
			// to empty strings.
			sDBDriver = p.getProperty("DBDriver", "1");
			sConnection = p.getProperty("Connection", "2");
			sUser = p.getProperty("User", "");
			sPassword = p.getProperty("Password", "");

			// Loading the driver class by name lets older JDBC drivers register themselves with
			// DriverManager before the connect call.
			Class.forName(sDBDriver);
			connection = DriverManager.getConnection(sConnection, sUser, sPassword);  
			return connection;
		} catch (Exception e) {
			// Any failure, whether it is a missing resource, an unknown driver class or a refused
			// login, ends here. If connecting fails, the static connection keeps its earlier
			// value.
			return null;
		}
	}

	

	/**
	 * Uses the shared connection, so getConnection must run first. The values fill the statement's
	 * ? places in order. On SQLException it rolls back and closes that connection without rethrowing.
	 */
	public static void executeUpdateSql(String sql, Object... values) throws SQLException{
		// The statement is prepared outside the try, so an SQLException from prepareStatement
		// reaches the caller, and a null connection throws NullPointerException.
		PreparedStatement st=connection.prepareStatement(sql);
		try {
			connection.setAutoCommit(false);
			// JDBC parameters start at 1, so values[0] binds to the first ?. For example, ("UPDATE
			// t SET a=? WHERE b=?", 5, "x") binds 5 to a and "x" to b.
			for (int i = 0; i < values.length; i++)
				st.setObject(i + 1, values[i]);
			st.executeUpdate();
		} catch (SQLException e) {
			if(st!=null)
			st.close();
			connection.rollback();
			connection.close();
		}finally{
			// The finally also runs after the catch. Closing a Statement that is already closed
			// has no effect in JDBC, so the second close is harmless.
			if(st!=null)
			st.close();
		}
	}

	/**
	 * Accepts any SQL text and passes it to executeUpdate, then commits. The finally closes the
	 * shared connection on success too, so getConnection must be called again before the next
	 * execute call.
	 */
	public static void executeDeleteSql(String sql) throws SQLException{
		Statement st=connection.createStatement();
		try {
			connection.setAutoCommit(false);
			st.executeUpdate(sql);
			connection.commit();
		} catch (SQLException e) {
			if(st!=null)
			st.close();
			connection.rollback();
			connection.close();
		}finally{
			if(st!=null)
			st.close();
			connection.close();
		}
	}
	/**
	 * The Statement is left open because closing it would also close the returned ResultSet.
	 * Callers release both with free() or freeAll(). On SQLException nothing is rethrown, and the
	 * method returns whatever rs already held.
	 */
	public static ResultSet executeSelectSql(String sql) throws SQLException{
		Statement st=connection.createStatement();
		
		try {
			
			connection.setAutoCommit(false);
		
			rs = st.executeQuery(sql);
		} catch (SQLException e) {
			if(st!=null)
			st.close();
			connection.rollback();
			connection.close();
			}
	  return rs;
	 }
	 
	/**
	 * Passes nulls for the statement and connection, so only the result set is closed.
	 */
	public final static void free(ResultSet resultSet) {
		DbPool.free(resultSet, null, null);
	}

	/**
	 * \u91CA\u653EStatement\u5BF9\u8C61\u8D44\u6E90\u53CA\u5176\u6E38\u6807\u6709\u5173\u7684ResultSet
	 * 
	 * @param statement
	 *            Statement\u5BF9\u8C61
	 */
	public final static void free(Statement statement) {
		DbPool.free(null, statement, null);
	}

	/**
	 * \u91CA\u653EConnection\u5BF9\u8C61\u8D44\u6E90\u53CA\u5176\u6E38\u6807\u6709\u5173\u7684Statement
	 * 
	 * @param connection
	 *            Connection\u5BF9\u8C61
	 */
	public final static void free(Connection connection) {
		DbPool.free(null, null, connection);
	}

	/**
	 * \u91CA\u653EStatement\u5BF9\u8C61\u53CA\u5176\u6E38\u6807\u6709\u5173\u7684ResultSet
	 * 
	 * @param resultSet
	 *            ResultSet\u5BF9\u8C61\uFF0C\u6B64\u53C2\u6570\u53EF\u4EE5\u7706\u7565
	 * @param statement
	 *            Statement\u5BF9\u8C61
	 */
	public final static void free(ResultSet resultSet, Statement statement) {
		DbPool.free(resultSet, statement, null);
	}

	/**
	 * \u91CA\u653EConnection\u5BF9\u8C61\u53CA\u5176\u6E38\u6807\u6709\u5173\u7684Statement
	 * 
	 * @param connection
	 *            Connection\u5BF9\u8C61
	 * @param statement
	 *            Statement\u5BF9\u8C61\uFF0C\u6B64\u53C2\u6570\u53EF\u4EE5\u7706\u7565
	 */
	public final static void free(Statement statement, Connection connection) {
		DbPool.free(null, statement, connection);
	}

	/**
	 * \u91CA\u653EConnection\u5BF9\u8C61\u53CA\u5176\u6E38\u6807\u6709\u5173\u7684Statement\u548CResultSet
	 * 
	 * @param connection
	 *            Connection\u5BF9\u8C61
	 * @param statement
	 *            Statement\u5BF9\u8C61
	 * @param resultSet
	 *            ResultSet\u5BF9\u8C61
	 */
	public final static void free(ResultSet resultSet, Statement statement, Connection connection) {
		// Closes in a fixed order: result set, then statement, then connection. Each SQLException
		// is printed and swallowed. The nested finally blocks make the later closes run even if an
		// earlier one throws a runtime exception. Null arguments are skipped.
		try {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} finally {
			try {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			} finally {
				if (connection != null) {
					try {
						connection.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Closes the static rs and ps but leaves the shared connection open for further calls.
	 */
	static public void free() {
		free(rs, ps);
	}

	/**
	 * Also closes the shared connection, after which getConnection is needed again.
	 */
	static public void freeAll() {
		free(rs, ps, connection);
	}
		
}
