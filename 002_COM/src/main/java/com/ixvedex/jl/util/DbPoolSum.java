/*
 * Runs SQL on a database whose driver, URL, user and password are read from the
 * "TC11_SqlServer_Link" preference of the current rich-client session. Every static getConnection
 * call builds a fresh instance and opens a new connection. executeUpdateSql, executeDeleteSql and
 * executeInsertSql each open their own connection, commit, close it in a finally block, and
 * rethrow failures after a rollback. executeSelectSql is an instance method: it stores its
 * connection and statement in the fields of the object it is called on, and free() or freeAll() on
 * that same object close them later.
 */
package com.ixvedex.jl.util;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

public class DbPoolSum {

	private Connection connection = null;

	private Statement st = null;
	private ResultSet rs = null;
	/**
	 * Overwritten on every getConnection call, so it only ever refers to the most recently created
	 * instance.
	 */
	private static DbPoolSum instance = null; 

	/**
	 * Not synchronized and not cached. Each call opens a separate connection, which the caller
	 * must close, and returns null on any failure.
	 */
	public static Connection getConnection() { 
			instance = new DbPoolSum();
		return instance._getConnection();
	} 
	
	private Connection _getConnection() {
try {
			String sDBDriver = null;
		String sConnection = null;
		String sUser = null;
		String sPassword = null;

			Properties p = new Properties();
//\u83B7\u53D6\u5F53\u524D\u53F0\u6570\u636E\u5E93\u7684\u8FDE\u63A5\u4FE1\u606F
			AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
			TCSession session = (TCSession)app.getSession();
			
			TCPreferenceService service = session.getPreferenceService();
			
			// Each entry has the form "Key=value", and the value is everything after the first
			// "=". For example, "User=abc" yields "abc", and "Connection=jdbc:x;a=b" keeps
			// "jdbc:x;a=b" whole.
			String[] values = service.getStringArray(4, "TC11_SqlServer_Link");
			if (values != null) {
				for(String value1 : values){
					// the password entry is not written to the log
					if(value1==null || !value1.startsWith("Password=")){
						System.out.println("  ORACLE = " + value1);
					}
					// When a key appears more than once, the later entry overwrites the earlier
					// value.
					if(value1!=null && value1.startsWith("DBDriver=")){
						sDBDriver = value1.substring(value1.indexOf("=") + 1,value1.length());
					}else if(value1!=null && value1.startsWith("Connection=")){
						sConnection = value1.substring(value1.indexOf("=") + 1,value1.length());
					}else if(value1!=null && value1.startsWith("User=")){
						sUser = value1.substring(value1.indexOf("=") + 1,value1.length());
					}else if(value1!=null && value1.startsWith("Password=")){
						sPassword = value1.substring(value1.indexOf("=") + 1,value1.length());
					}
				}
			}
		// Only informs the user and does not stop. A missing driver name then makes
		// Class.forName(null) throw NullPointerException, which the catch turns into a null
		// return.
		if(sDBDriver==null ||sConnection ==null||sUser==null||sPassword==null){
			MessageBox.post("\u8BF7\u68C0\u67E5\u6570\u636E\u5E93\u9996\u9009\u9879\u662F\u5426\u914D\u7F6E\u6B63\u786E", "\u9519\u8BEF\u63D0\u793A", 1);
		}
		
			Class.forName(sDBDriver);
			connection = DriverManager.getConnection(sConnection, sUser, sPassword);  
			return connection;
		} catch (Exception se) {
			System.out.println(se);
			return null;
		} 
	}
	
	/**
	 * Opens its own connection per call, passes the raw SQL text to executeUpdate, and commits.
	 */
	public static void executeUpdateSql(String sql) throws SQLException{
		Connection  connection = getConnection();
		Statement st=connection.createStatement();
		try {
			connection.setAutoCommit(false);
			System.out.println("sql==="+sql);
			st.executeUpdate(sql);
			connection.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			if(st!=null)st.close();
			connection.rollback();
			connection.close();
			// Rethrown after the rollback so the caller sees the failure. The finally still runs
			// and closes the statement and connection again, which has no further effect.
			throw e;
		}finally{
			if(st!=null)st.close();
			connection.close();
		}
	}
	
	/**
	 * Each inner list supplies values 0 to 19 in the column order of the INSERT, and extra entries
	 * are ignored. All rows go into one batch and one commit. Any failure, including a row with
	 * fewer than 20 entries, rolls back the whole batch and is rethrown as an SQLException.
	 */
	public static void executeInsertSql(ArrayList<ArrayList<String>> list,String carModel)throws SQLException {
		Connection conn = getConnection();
		// With auto-commit off, every batched row is committed together at the end or rolled back
		// together.
		conn.setAutoCommit(false);
        // The column list and the twenty placeholders must stay in the same order, because
        // data.get(i) is bound to placeholder i + 1.
        String insert_sql = "INSERT INTO GD_ORDERBOM_DATA (carModel,parentID,id,bl_formula,bl_item_type,bl_sequence_no,uid,hierarchy,bl_quantity,psqy,scqy,psgw,scgw,bl_item_object_name,sjzl,mz,wlfl,dw,jcjwlh,sfqdj) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        int count = 0;
        PreparedStatement psts = conn.prepareStatement (insert_sql) ;
        try {
            for (ArrayList<String> data : list) {
            	psts.setString(1, data.get(0));
                psts.setString(2, data.get(1));
                psts.setString(3, data.get(2));
                psts.setString(4, data.get(3));
                psts.setString(5, data.get(4));
                psts.setString(6, data.get(5));
                psts.setString(7, data.get(6));
                psts.setString(8, data.get(7));                       
                psts.setString(9, data.get(8));
                psts.setString(10, data.get(9));
                psts.setString(11, data.get(10));
                psts.setString(12, data.get(11));
                psts.setString(13, data.get(12));
                psts.setString(14, data.get(13));
                psts.setString(15, data.get(14));
                psts.setString(16, data.get(15));
                psts.setString(17, data.get(16));
                psts.setString(18, data.get(17));
                psts.setString(19, data.get(18));
                psts.setString(20, data.get(19));
                psts.addBatch();
                count++;
            }
            // All rows go to the database in a single batch call. count is the number of rows
            // added to the batch, not the number of rows affected, so a three-row list prints "All
            // down : 3".
            psts.executeBatch();
            conn.commit();
            System.out.println("All down : "+count);
        } catch (Exception e) {
            e.getStackTrace();
            System.out.println(e.getMessage());
            conn.rollback();
            // Non-SQL failures such as IndexOutOfBoundsException are wrapped so that the method
            // keeps its throws SQLException signature.
            throw (e instanceof SQLException) ? (SQLException) e : new SQLException(e);
        } finally {
            if (psts != null) {
                psts.close();
            }
            // Runs after either the commit or the rollback, so the per-call connection is always
            // closed.
            conn.close();
        }
    }

	/**
	 * Same flow as executeUpdateSql: any SQL text, its own connection, a commit, and a rethrow
	 * after rollback.
	 */
	public static void executeDeleteSql(String sql) throws SQLException{
		Connection  connection = getConnection();
		Statement st=connection.createStatement();
		try {
			
			connection.setAutoCommit(false);
			System.out.println("sql==="+sql);
			st.executeUpdate(sql);
			connection.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			if(st!=null)st.close();
			connection.rollback();
			connection.close();
			throw e;
		}finally{
			if(st!=null)st.close();
			connection.close();
		}
	}
	/**
	 * The statement stays open because the returned ResultSet depends on it. On success the caller
	 * must call freeAll() on this same object to close the statement and connection. On failure
	 * both are closed here and the exception is rethrown.
	 */
	public  ResultSet executeSelectSql(String sql) throws SQLException{
		Connection  connection = getConnection();
		Statement st=connection.createStatement();
		ResultSet rs=null;
		
		try {
			// Saving these before any statement that can throw means freeAll() can reach them once
			// the query has run.
			this.connection=connection;
			this.st=st;
			connection.setAutoCommit(false);
			System.out.println("sql==="+sql);
			rs = st.executeQuery(sql);
		} catch (SQLException e) {
			if(st!=null)st.close();
			connection.rollback();
			connection.close();
			throw e;
			}
	  return rs;
	 }
	 
	public final static void free(ResultSet resultSet) {
		DbPoolSum.free(resultSet, null, null);
	}

	/**
	 * \u91CA\u653EStatement\u5BF9\u8C61\u8D44\u6E90\u53CA\u5176\u6E38\u6807\u6709\u5173\u7684ResultSet
	 * 
	 * @param statement
	 *            Statement\u5BF9\u8C61
	 */
	public final static void free(Statement statement) {
		DbPoolSum.free(null, statement, null);
	}

	/**
	 * \u91CA\u653EConnection\u5BF9\u8C61\u8D44\u6E90\u53CA\u5176\u6E38\u6807\u6709\u5173\u7684Statement
	 * 
	 * @param connection
	 *            Connection\u5BF9\u8C61
	 */
	public final static void free(Connection connection) {
		DbPoolSum.free(null, null, connection);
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
	    DbPoolSum.free(resultSet, statement, null);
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
		DbPoolSum.free(null, statement, connection);
	}

	/**
	 * Closes the rs and st fields but keeps the connection open.
	 */
	public void free() {
		free(rs, st);
	}

	/**
	 * Also closes the connection saved by executeSelectSql on this object.
	 */
	public void freeAll() {
		free(rs, st, connection);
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
			       // Same closing order and error handling as the three-argument free in DbPool.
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
						                    } catch (SQLException e)    {
						                    	 e.printStackTrace();
				                                }}
				       } finally {
			    		     if (connection != null) {
			    		         try {
			    		                   connection.close();
			    		              } catch (SQLException e) {
						               	   e.printStackTrace();
			     			                }}
				          }
		         	   }
	              }

	
}
