/*
 * Sends material master and bill-of-material rows to SAP through JCo remote function calls and
 * writes each returned row to a database log. Each sapConnect method fills the input table of one
 * function with rows, executes it, and reads the same table back, where SAP has added a per-row
 * status and error text. sapConnect3 to sapConnect6 parse a delimited string, load an insert
 * statement from sql.properties, and insert one log row per returned row through the shared static
 * DbPool connection, committing once at the end. getUid maps a returned material number back to
 * the header segment of the input group it came from, so log rows can be linked to that group.
 */
package com.ixvedex.jl.JLCS_05;

import com.ixvedex.jl.util.DbPool;
import com.ixvedex.jl.util.SAPConn;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoTable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ConnectionSapUtil {
	/**
	 * Shared by every method here to stamp log rows with the current time in the form yyyy-MM-dd
	 * HH:mm:ss.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
    /**
     * Sends BOM rows to ZGDAB_TCTOSAP_BOM_NEW, one table row per map, and prints the STATE and
     * ERRMSG that SAP returns for each row; nothing is logged to the database.
     */
    public static void sapConnect(List<Map<String,String>> bomStructure){       
    	JCoFunction function = null;
		// The destination is obtained outside the try block, so anything thrown here reaches the
		// caller instead of the catch below.
		JCoDestination destination = SAPConn.connect();
	    try {
	         function = destination.getRepository().getFunction("ZGDAB_TCTOSAP_BOM_NEW"); //获得指定函数接口示例
	         // IT_TAB is a table parameter, so it carries the input rows in and the same rows,
	         // with status columns filled, back out after execute.
	         JCoTable headerImportParam = function.getTableParameterList().getTable("IT_TAB");
	         // Each map holds one BOM line keyed by SAP column name; a key missing from a map
	         // gives null from Map.get, and that null is what gets passed to setValue.
	         for (int i = 0; i < bomStructure.size(); i++) {
	        	 headerImportParam.appendRow();
	        	 headerImportParam.setValue("MENGE",bomStructure.get(i).get("MENGE"));               
	        	 headerImportParam.setValue("WERKS",bomStructure.get(i).get("WERKS"));
	        	 headerImportParam.setValue("STLAN",bomStructure.get(i).get("STLAN"));
	        	 headerImportParam.setValue("STALT",bomStructure.get(i).get("STALT"));
	        	 headerImportParam.setValue("VBELN",bomStructure.get(i).get("VBELN"));               
	        	 headerImportParam.setValue("VBPOS",bomStructure.get(i).get("VBPOS"));               
	        	 headerImportParam.setValue("BMENG",bomStructure.get(i).get("BMENG"));               
	        	 headerImportParam.setValue("POSNR",bomStructure.get(i).get("POSNR"));                                        
	        	 headerImportParam.setValue("POSTP",bomStructure.get(i).get("POSTP"));               
	        	 headerImportParam.setValue("IDNRK",bomStructure.get(i).get("IDNRK"));                                  
	        	 headerImportParam.setValue("MENGE",bomStructure.get(i).get("MENGE"));             
	        	 headerImportParam.setValue("MEINS",bomStructure.get(i).get("MEINS"));                  
	        	 headerImportParam.setValue("POTX1",bomStructure.get(i).get("POTX1"));                
	        	 headerImportParam.setValue("POTX2",bomStructure.get(i).get("POTX2"));
	         }
	         // All appended rows go to SAP in this single call.
	         function.execute(destination);//执行函数
	         // Rows are read from the same table object that was filled above, now holding the
	         // function's output.
	         JCoTable returnStructure = function.getTableParameterList().getTable("IT_TAB");
	         for (int i = 0; i < returnStructure.getNumRows(); i++) {
	        	 returnStructure.setRow(i);
	             System.out.println(returnStructure.getString("STATE"));
	             System.out.println(returnStructure.getString("ERRMSG"));
	         }
	      
	    } catch (Exception e) {
	        // Any failure is printed and the method returns normally, so the caller gets no signal
	        // that the upload failed.
	        e.printStackTrace();
	        return ;
	    }
    }
    
    
    /**
     * Sends material rows to ZGDAB_TCTOSAP_MATERIAL_NEW, with the columns chosen by proStr rather
     * than fixed in code, then prints ZMARK and ZERRMSG for each returned row.
     */
    public static void sapConnect2(List<Map<String,String>> bomStructure,String[] proStr){       
    	JCoFunction function = null;
		JCoDestination destination = SAPConn.connect();
	    try {
	         function = destination.getRepository().getFunction("ZGDAB_TCTOSAP_MATERIAL_NEW"); //获得指定函数接口示例
	         JCoTable headerImportParam = function.getTableParameterList().getTable("IT_MATERIAL");
	         for (int i = 0; i < bomStructure.size(); i++) {
	        	 headerImportParam.appendRow();
	        	 for (int j = 0; j < proStr.length; j++) {
	        		 // The column name is the part of each proStr entry before the first "/", and
	        		 // the same name is the map key; for example "MATNR/x" sets column MATNR to
	        		 // row.get("MATNR").
	        		 headerImportParam.setValue(proStr[j].split("/")[0],bomStructure.get(i).get(proStr[j].split("/")[0])); 
				}            
	         }
	         function.execute(destination);//执行函数
	         JCoTable returnStructure = function.getTableParameterList().getTable("IT_MATERIAL");
	         for (int i = 0; i < returnStructure.getNumRows(); i++) {
	        	 returnStructure.setRow(i);
	             System.out.println(returnStructure.getString("ZMARK"));
	             System.out.println(returnStructure.getString("ZERRMSG"));
	         }
	      
	    } catch (Exception e) {
	        e.printStackTrace();
	        return ;
	    }
    }
    
    /**
     * Parses one BOM string, sends its lines to ZGDAB_TCTOSAP_BOM_NEW, and logs each returned line
     * with SAP's STATE and ERRMSG under the id found in the string's second segment.
     */
    public static void sapConnect3(String proStr){       
    	JCoFunction function = null;
		JCoDestination destination = SAPConn.connect();
		InputStream input = null;
	    try {
	         function = destination.getRepository().getFunction("ZGDAB_TCTOSAP_BOM_NEW"); //获得指定函数接口示例
	         JCoTable headerImportParam = function.getTableParameterList().getTable("IT_TAB");
	         // The string is cut on "}}": segment 1 is the id used in the log, and each segment
	         // from index 2 is one comma-separated BOM line, so "h}}ID}}a,b,..." yields ID and one
	         // line.
	         String[] bomStructureArr = proStr.split("}}");
	         for (int ii = 2; ii < bomStructureArr.length; ii++) {
	        	 // Padding every comma with spaces keeps empty fields from being dropped:
	        	 // String.split discards trailing empty strings, but "x,," becomes "x ,  , " whose
	        	 // pieces are all non-empty, so indices up to 14 still exist and trim back to "".
	        	 bomStructureArr[ii] = bomStructureArr[ii].replaceAll(",", " , ");
	        	 String[] bomStructure = bomStructureArr[ii].split(",");
		         headerImportParam.appendRow();
		      	 // Fields 4 and 5 of each line are not read; the other indices map to fixed
		      	 // columns, so the field order in the input string must match these indices.
		      	 headerImportParam.setValue("MATNR",bomStructure[0].trim());
		      	 headerImportParam.setValue("WERKS",bomStructure[1].trim());//工厂
		      	 headerImportParam.setValue("STLAN",bomStructure[2].trim());
		      	 headerImportParam.setValue("STALT",bomStructure[3].trim());
		      	 // An empty quantity defaults to 1; a non-numeric one throws
		      	 // NumberFormatException, which lands in the catch before execute, so nothing is
		      	 // sent.
		      	 headerImportParam.setValue("BMENG",new BigDecimal(bomStructure[6].trim().isEmpty()?"1":bomStructure[6].trim()));               
		      	 headerImportParam.setValue("POSNR",bomStructure[7].trim());                                        
		      	 headerImportParam.setValue("POSTP",bomStructure[8].trim());               
		      	 headerImportParam.setValue("IDNRK",bomStructure[9].trim());
		      	 headerImportParam.setValue("MENGE",new BigDecimal(bomStructure[10].trim().isEmpty()?"1":bomStructure[10].trim()));             
		      	 headerImportParam.setValue("MEINS",bomStructure[11].trim());                  
		      	 headerImportParam.setValue("POTX1",bomStructure[12].trim());//行项目步骤文本                
		      	 // POTX2 is set to fields 13 and 14 joined with "/" only when both are present, as
		      	 // "A" and "B" giving "A/B"; if either is empty it is set to "".
		      	 if (!bomStructure[13].trim().isEmpty() && !bomStructure[14].trim().isEmpty()) {
		      		headerImportParam.setValue("POTX2",bomStructure[13].trim()+"/"+bomStructure[14].trim()); 
				}else {
					headerImportParam.setValue("POTX2",""); 
				}
	         }
	         function.execute(destination);//执行函数
	         JCoTable returnStructure = function.getTableParameterList().getTable("IT_TAB");
	         StringBuffer stringBuffer = new StringBuffer();
	         // The log statement is loaded only after SAP has executed, so a missing or unreadable
	         // sql.properties leaves the SAP change made but unlogged. The relative name resolves
	         // against this class's package on the classpath.
	         input = new BufferedInputStream(ConnectionSapUtil.class.getResourceAsStream("sql.properties"));
	         Properties pro = new Properties();
	         pro.load(input);
	         // The pooled connection is opened before the inserts and the commit, which use the
	         // static DbPool.connection.
	         DbPool.getConnection();
	         for (int i = 0; i < returnStructure.getNumRows(); i++) {
	        	 returnStructure.setRow(i);
	        	String insertSql = pro.getProperty("GD_SENDORDERBOMTOSAP_LOG_TABLEINSERTSQL");
	        	// One log row per returned line: the id from segment 1, the echoed line columns,
	        	// SAP's STATE and ERRMSG, the current time and two empty strings, bound in the
	        	// order the configured statement expects.
	        	DbPool.executeUpdateSql(insertSql,
	        			bomStructureArr[1],returnStructure.getString("MATNR"),returnStructure.getString("WERKS"),
	        			returnStructure.getString("STLAN"),returnStructure.getString("STALT"),
	        			returnStructure.getString("VBELN"),returnStructure.getString("VBPOS"),
	        			returnStructure.getBigDecimal("BMENG").toString(),returnStructure.getString("POSNR"),
	        			returnStructure.getString("POSTP"),returnStructure.getString("IDNRK"),
	        			returnStructure.getBigDecimal("MENGE").toString(),returnStructure.getString("MEINS"),
	        			returnStructure.getString("POTX1"),returnStructure.getString("POTX2"),
	        			returnStructure.getString("STATE"),returnStructure.getString("ERRMSG"),
	        			dateFormat.format(new Date()),"","");	        	 
	   	    	// Lines with an error message are collected as "IDNRK：message"; the buffer only
	   	    	// decides whether the failure notice below is printed.
	   	    	if (!returnStructure.getString("ERRMSG").isEmpty()) {
	   	    		stringBuffer.append(returnStructure.getString("IDNRK")+"："+returnStructure.getString("ERRMSG")+"\n");
				}
	         }
	         // Inserts are committed together after the loop; an exception before this point skips
	         // the commit.
	         DbPool.connection.commit();
	         if (stringBuffer.length()>0) {
				System.out.println("上传SAP失败！具体失败原因请查看上传日志！");
			}
	    } catch (Exception e) {
	        e.printStackTrace();
	        System.out.println("上传失败："+e.getMessage());
	        return ;
	    }finally{
	    	if (input!=null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    	// Runs on success and on failure, after the input stream is closed, so the pool is
	    	// released however the method ends.
	    	DbPool.freeAll();
	    }
    }
    
    /**
     * Parses one or more material records, creates them through ZGDAB_TCTOSAP_MATERIAL_NEW, logs
     * each returned row with the operation label 新增 and handlerName, and prints the collected
     * error lines.
     */
    public static void sapConnect4(String proStrs,String handlerName){       
    	JCoFunction function = null;
		JCoDestination destination = SAPConn.connect();
	    InputStream input = null;
		try {
	         function = destination.getRepository().getFunction("ZGDAB_TCTOSAP_MATERIAL_NEW"); //获得指定函数接口示例
	         JCoTable headerImportParam = function.getTableParameterList().getTable("IT_MATERIAL");
	         // Groups are separated by "@@"; empty groups, such as one made by a leading "@@", are
	         // skipped. Each group is then cut on "}}" like the BOM string, with records starting
	         // at index 2.
	         String[] proStrSum = proStrs.split("@@");
	         for (int j = 0; j < proStrSum.length; j++) {
	        	 if (proStrSum==null||proStrSum[j].isEmpty()) {
					 continue;
				 }
		         String[] bomStructureArr = proStrSum[j].split("}}");
		         for (int ii = 2; ii < bomStructureArr.length; ii++) {
		        	 // A record is a run of KEY=value pairs, each ended by "￥", as
		        	 // "MATNR=100￥WERKS=6300￥".
		        	 String[] bomStructure = bomStructureArr[ii].split("￥");
			         headerImportParam.appendRow();
			         // Stopping at length-1 ignores the piece after the last "￥", which is empty
			         // or whitespace when every pair ends with "￥".
			         for (int i = 0; i < bomStructure.length-1; i++) {
			        	 String str = null;
			        	 // Only pieces with "=" after at least one character become columns; the
			        	 // name is the trimmed text before the first "=" and the value the text up
			        	 // to a second "=", or "" when nothing follows, so "LABOR=" sets LABOR to
			        	 // "".
			        	 if (bomStructure[i].indexOf("=")>0) {
			        		 str = bomStructure[i].split("=")[0].trim();
			        		 String values = bomStructure[i].split("=").length>1?bomStructure[i].split("=")[1].trim():"";
			        		 headerImportParam.setValue(bomStructure[i].split("=")[0].trim(),bomStructure[i].split("=").length>1?bomStructure[i].split("=")[1].trim():"");
						}
			        	 // This runs after each pair is set, so GEWEI ends as "KG" on every row
			        	 // with at least one pair, even if the record gave another unit.
			        	 headerImportParam.setValue("GEWEI","KG");
			         }
		         }
		    }
	         function.execute(destination);//执行函数
	         JCoTable returnStructure = function.getTableParameterList().getTable("IT_MATERIAL");
	         StringBuffer stringBuffer = new StringBuffer();
	         input = new BufferedInputStream(ConnectionSapUtil.class.getResourceAsStream("sql.properties"));
	         Properties pro = new Properties();
	         pro.load(input);
	         DbPool.getConnection();
	         for (int i = 0; i < returnStructure.getNumRows(); i++) {
	        	 returnStructure.setRow(i);
	        	String insertSql = pro.getProperty("GD_SENDPARTSDATATOSAP_LOG_TABLEINSERTSQL");
	        	// getUid links each returned material back to the id segment of its input group; a
	        	// material found in no group is logged with "".
	        	DbPool.executeUpdateSql(insertSql,
	        			getUid(returnStructure.getString("MATNR"),proStrSum),returnStructure.getString("MATNR"),returnStructure.getString("MBRSH"),
	        			returnStructure.getString("WERKS"),returnStructure.getString("MTART"),
	        			returnStructure.getString("MAKTX"),returnStructure.getString("MEINS"),
	        			returnStructure.getString("SPART").toString(),returnStructure.getString("MATKL"),
	        			returnStructure.getString("BISMT"),returnStructure.getString("ZEINR"),
	        			returnStructure.getString("KZKFG").toString(),returnStructure.getString("LABOR"),
	        			returnStructure.getString("GROES"),returnStructure.getString("FERTH"),
	        			returnStructure.getString("NORMT"),returnStructure.getString("BRGEW"),
	        			returnStructure.getString("NTGEW"),returnStructure.getString("GEWEI"),
	        			returnStructure.getString("AESZN"),returnStructure.getString("ZMARK"),
	        			returnStructure.getString("ZERRMSG"),dateFormat.format(new Date()),
	        			"新增","",handlerName);	        	 
	   	    	if (!returnStructure.getString("ZERRMSG").isEmpty()) {
	   	    		stringBuffer.append(returnStructure.getString("MATNR")+"："+returnStructure.getString("ZERRMSG")+"\n");
				}
	         }
	         DbPool.connection.commit();
	         if (stringBuffer.length()>0) {
				// Unlike the other upload methods, this one prints the collected "MATNR：message"
				// lines themselves.
				System.out.println(stringBuffer);
			}
	    } catch (Exception e) {
	        e.printStackTrace();
	        System.out.println("上传失败："+e.getMessage());
	        return ;
	    }finally{
	    	if (input!=null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    	DbPool.freeAll();
	    }
    }
    
    // Returns the second "}}" segment of the record whose MATNR equals itemId, or "" if none matches
    public static String getUid(String itemId,String[] proStrSum) {
		// Groups are searched in input order and the first match wins, so a material number in two
		// groups gets the first group's id.
		for (int j = 0; j < proStrSum.length; j++) {
       	 if (proStrSum==null||proStrSum[j].isEmpty()) {
				 continue;
			 }
	         String[] bomStructureArr = proStrSum[j].split("}}");
	         for (int ii = 2; ii < bomStructureArr.length; ii++) {
	        	 // Matches a segment that is just the material number, the record shape that
	        	 // sapConnect6 builds.
	        	 if (itemId.compareTo(bomStructureArr[ii].trim()) == 0) {
	        		 return bomStructureArr[1];
	        	 }
	        	 // Padding "￥" keeps empty pieces in the array, mirroring the comma padding in
	        	 // sapConnect3; the last piece is still skipped by the loop bound.
	        	 bomStructureArr[ii] = bomStructureArr[ii].replaceAll("￥", " ￥ ");
	        	 String[] bomStructure = bomStructureArr[ii].split("￥");
		         for (int i = 0; i < bomStructure.length-1; i++) {
		        	 if (bomStructure[i].indexOf("=")>0) {
		        		 String values = bomStructure[i].split("=")[0].trim();
		        		 // Matches a KEY=value record whose MATNR value, trimmed, equals itemId; a
		        		 // "MATNR=" pair with no value would make split return one element, so
		        		 // index 1 would be out of range.
		        		 if (values.compareTo("MATNR") == 0 && (itemId.compareTo(bomStructure[i].split("=")[1].trim()) == 0)) {
		        			 return bomStructureArr[1];
		        		 }
					}
		         }
	         }
		}
		return "";
	}
    
    /**
     * Same parsing and logging as sapConnect4 but calls ZGDAB_TCTOSAP_MATERIAL_UNEW, logs with the
     * label 更新 and does not force GEWEI.
     */
    public static void sapConnect5(String proStrs,String handlerName){       
    	JCoFunction function = null;
		JCoDestination destination = SAPConn.connect();
	    InputStream input = null;
		try {
	         function = destination.getRepository().getFunction("ZGDAB_TCTOSAP_MATERIAL_UNEW"); //获得指定函数接口示例
	         JCoTable headerImportParam = function.getTableParameterList().getTable("IT_MATERIAL");
	         String[] proStrSum = proStrs.split("@@");
	         for (int j = 0; j < proStrSum.length; j++) {
	        	 if (proStrSum==null||proStrSum[j].isEmpty()) {
					 continue;
				 }
		         String[] bomStructureArr = proStrSum[j].split("}}");
		         for (int ii = 2; ii < bomStructureArr.length; ii++) {
		        	 String[] bomStructure = bomStructureArr[ii].split("￥");
			         headerImportParam.appendRow();
			         for (int i = 0; i < bomStructure.length-1; i++) {
			        	 // There is no "=" check here, so a piece without "=" uses its whole
			        	 // trimmed text as the column name with value "".
			        	 headerImportParam.setValue(bomStructure[i].split("=")[0].trim(),bomStructure[i].split("=").length>1?bomStructure[i].split("=")[1].trim():"");
			         }
		         }
		    }
	         function.execute(destination);//执行函数
	         JCoTable returnStructure = function.getTableParameterList().getTable("IT_MATERIAL");
	         StringBuffer stringBuffer = new StringBuffer();
	         input = new BufferedInputStream(ConnectionSapUtil.class.getResourceAsStream("sql.properties"));
	         Properties pro = new Properties();
	         pro.load(input);
	         DbPool.getConnection();
	         for (int i = 0; i < returnStructure.getNumRows(); i++) {
	        	 returnStructure.setRow(i);
	        	String insertSql = pro.getProperty("GD_SENDPARTSDATATOSAP_LOG_TABLEINSERTSQL");
	        	DbPool.executeUpdateSql(insertSql,
	        			getUid(returnStructure.getString("MATNR"),proStrSum),returnStructure.getString("MATNR"),returnStructure.getString("MBRSH"),
	        			returnStructure.getString("WERKS"),returnStructure.getString("MTART"),
	        			returnStructure.getString("MAKTX"),returnStructure.getString("MEINS"),
	        			returnStructure.getString("SPART").toString(),returnStructure.getString("MATKL"),
	        			returnStructure.getString("BISMT"),returnStructure.getString("ZEINR"),
	        			returnStructure.getString("KZKFG").toString(),returnStructure.getString("LABOR"),
	        			returnStructure.getString("GROES"),returnStructure.getString("FERTH"),
	        			returnStructure.getString("NORMT"),returnStructure.getString("BRGEW"),
	        			returnStructure.getString("NTGEW"),returnStructure.getString("GEWEI"),
	        			returnStructure.getString("AESZN"),returnStructure.getString("ZMARK"),
	        			returnStructure.getString("ZERRMSG"),dateFormat.format(new Date()),
	        			"更新","",handlerName);	        	 
	   	    	if (!returnStructure.getString("ZERRMSG").isEmpty()) {
	   	    		stringBuffer.append(returnStructure.getString("MATNR")+"："+returnStructure.getString("ZERRMSG")+"\n");
				}
	         }
	         DbPool.connection.commit();
	         if (stringBuffer.length()>0) {
				System.out.println("更新SAP信息失败！具体失败原因请查看更新日志！");
			}
	    } catch (Exception e) {
	        e.printStackTrace();
	        System.out.println("更新失败："+e.getMessage());
	        return ;
	    }finally{
	    	if (input!=null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    	DbPool.freeAll();
	    }
    }
    
    /**
     * Sends one row per group to ZGDAB_TCTOSAP_MATERIAL_DNEW and logs the returned rows with the
     * label 删除; only the material number is read from each group.
     */
    public static void sapConnect6(String proStrs,String handlerName){       
    	JCoFunction function = null;
		JCoDestination destination = SAPConn.connect();
	    InputStream input = null;
		try {
	         function = destination.getRepository().getFunction("ZGDAB_TCTOSAP_MATERIAL_DNEW"); //获得指定函数接口示例
	         JCoTable headerImportParam = function.getTableParameterList().getTable("IT_MATERIAL");
	         String[] proStrSum = proStrs.split("@@");
	         for (int j = 0; j < proStrSum.length; j++) {
	        	 if (proStrSum==null||proStrSum[j].isEmpty()) {
					 continue;
				 }
		         String[] bomStructureArr = proStrSum[j].split("}}");
		         headerImportParam.appendRow();
		         // Segment 2 of the group is taken as the untrimmed material number; a group with
		         // fewer than three "}}" segments throws, which the catch reports before anything
		         // is sent.
		         headerImportParam.setValue("MATNR",bomStructureArr[2]);
		         // The plant is fixed to 6300 for every row regardless of the input.
		         headerImportParam.setValue("WERKS","6300");
		    }
	         function.execute(destination);//执行函数
	         JCoTable returnStructure = function.getTableParameterList().getTable("IT_MATERIAL");
	         StringBuffer stringBuffer = new StringBuffer();
	         input = new BufferedInputStream(ConnectionSapUtil.class.getResourceAsStream("sql.properties"));
	         Properties pro = new Properties();
	         pro.load(input);
	         DbPool.getConnection();
	         for (int i = 0; i < returnStructure.getNumRows(); i++) {
	        	 returnStructure.setRow(i);
	        	String insertSql = pro.getProperty("GD_SENDPARTSDATATOSAP_LOG_TABLEINSERTSQL");
	        	DbPool.executeUpdateSql(insertSql,
	        			getUid(returnStructure.getString("MATNR"),proStrSum),returnStructure.getString("MATNR"),returnStructure.getString("MBRSH"),
	        			returnStructure.getString("WERKS"),returnStructure.getString("MTART"),
	        			returnStructure.getString("MAKTX"),returnStructure.getString("MEINS"),
	        			returnStructure.getString("SPART").toString(),returnStructure.getString("MATKL"),
	        			returnStructure.getString("BISMT"),returnStructure.getString("ZEINR"),
	        			returnStructure.getString("KZKFG").toString(),returnStructure.getString("LABOR"),
	        			returnStructure.getString("GROES"),returnStructure.getString("FERTH"),
	        			returnStructure.getString("NORMT"),returnStructure.getString("BRGEW"),
	        			returnStructure.getString("NTGEW"),returnStructure.getString("GEWEI"),
	        			returnStructure.getString("AESZN"),returnStructure.getString("ZMARK"),
	        			returnStructure.getString("ZERRMSG"),dateFormat.format(new Date()),
	        			"删除","",handlerName);	        	 
	   	    	if (!returnStructure.getString("ZERRMSG").isEmpty()) {
	   	    		stringBuffer.append(returnStructure.getString("MATNR")+"："+returnStructure.getString("ZERRMSG")+"\n");
				}
	         }
	         DbPool.connection.commit();
	         if (stringBuffer.length()>0) {
				System.out.println("删除SAP信息失败！具体失败原因请查看更新日志！");
			}
	    } catch (Exception e) {
	        e.printStackTrace();
	        System.out.println("删除失败："+e.getMessage());
	        return ;
	    }finally{
	    	if (input!=null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    	DbPool.freeAll();
	    }
    }
}
