/*
 * Static helpers for a Teamcenter rich client, with no shared state beyond the separator constant.
 * Several methods pass their arguments to server-side user-service functions by name. Others read
 * site preferences, look up list-of-values and classification display text, or derive item IDs and
 * revision order. The rest export a Swing table to an Excel workbook built from a bundled template
 * and compare a BOM's direct children against a list of revisions. getPreferenceValues feeds
 * getClassficationId and ButtonPermission.
 */
package com.ixvedex.jl.util;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MethodUtil {
	/**
	 * Appended after every element by ListToString, including the last, so output always ends with
	 * it when anything was written.
	 */
	private static final String SEP1 = ",";
	/**
	 * Sends the revision as the only argument to the server function "Super_Bom_Appent_Data"; a
	 * TCException from the call reaches the caller.
	 */
	public static void sendBom(TCSession session,TCComponentItemRevision itemRevision) throws TCException 
	{
		TCUserService userservice = session.getUserService();
		Object aobj[] = new Object[1];
		aobj[0] = itemRevision;
		userservice.call("Super_Bom_Appent_Data", aobj);
	}
	/**
	 * Tries oldItemID plus "-001", then "-002" and so on until find returns no item. For "P100",
	 * if "P100-001" and "P100-002" exist, it returns "P100-003". On a TCException it returns the
	 * last candidate it built.
	 */
	public static String getRuleItemID(TCSession session,String oldItemID)
	{
		// Pads the counter to three digits; from 1000 on it simply prints four.
		DecimalFormat df = new DecimalFormat("000");
		String newID = oldItemID + "-" + "001";
		try
		{
			TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
			itemType.getNewID();

			TCComponentItem newItemComp = itemType.find(newID);
			int i = 1;
			while (newItemComp != null)
			{
				i++;
				newID = oldItemID + "-" + df.format(i);
				newItemComp = itemType.find(newID);
			}
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		return newID;
	}
	
	/**
	 * Joins elements with SEP1, flattening nested lists recursively and skipping nulls. For
	 * example, [a, null, [b, c]] gives "a,b,c,," because the nested result gets its own trailing
	 * separator. A null or empty list gives "".
	 */
	public static String ListToString(List<?> list){   
	    StringBuffer sb = new StringBuffer();   
	    if(list!=null && list.size() >  0) {                   
	        for(int i = 0;i < list.size();i ++){   
	            if (list.get(i) == null || list.get(i) == "") {   
	                continue;   
	            }                   
	            // 如果值是list类型则调用自己              
	            if(list.get(i) instanceof List){   
	                sb.append(ListToString((List<?>) list.get(i)));   
	                sb.append(SEP1);   
	            }else{   
	                sb.append(list.get(i));   
	                sb.append(SEP1);   
	            }   
	        }                      
	    }       
	    return sb.toString();   
	}
	
	/**
	 * Picks the released revision whose ID ranks highest by letterToNumber. Since revId starts at
	 * 0 and the test is >=, the first revision is always taken and later ties replace earlier
	 * ones. It returns null when nothing is released or on a TCException.
	 */
	public static TCComponentItemRevision getLastItemRevision(TCComponentItem item)
	{
		try
		{
			TCComponentItemRevision[] items = item.getReleasedItemRevisions();
			int revId = 0;
			TCComponentItemRevision itemRevision = null;
			for (int i = 0; i < items.length; i++)
			{
				String revisionId = items[i].getStringProperty("item_revision_id");
				if (letterToNumber(revisionId) >= revId)
				{
					itemRevision = items[i];
					revId = letterToNumber(revisionId);
				}
				
			}
			return itemRevision;
			
		}
		catch (TCException e)
		{
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	 * Reads the string as a base-26 number with A=1 through Z=26, rightmost character least
	 * significant. For example, "A" gives 1, "Z" gives 26, and "AB" gives 1*26 + 2 = 28. An empty
	 * string gives 0.
	 */
	public static int letterToNumber(String letter){  
        int length = letter.length();  
        int num = 0;  
        int number = 0;  
        for (int i = 0; i < length; i++) {  
            char ch = letter.charAt(length - i - 1);  
            num = ch - 'A' + 1;  
            num *= Math.pow(26, i);  
            number += num;  
        }  
        return number;  
    } 
	
	/**
	 * Returns the display value paired with the internal value equal to key in the first LOV found
	 * under lovName. It returns null if no LOV or no entry matches, or if a TCException occurs.
	 * Because the loop does not stop early, a repeated key yields its last display value.
	 */
	public static String findLovValueByKey(TCSession tcsession,String lovName,String key)
	{
		TCComponentListOfValues lov = null;
		String resultValue = null;
		TCComponentListOfValuesType lovType;
		try {
			lovType = (TCComponentListOfValuesType)tcsession.getTypeComponent("ListOfValues");
			TCComponentListOfValues lovs[] = lovType.find(lovName);
			if(lovs!=null && lovs.length > 0)
			{
				lov = lovs[0];
				ListOfValuesInfo lovInfo = lov.getListOfValues();
				String[] groupName = lovInfo.getStringListOfValues();
				String[] groupDisplayName = lovInfo.getLOVDisplayValues();
				for (int i = 0; i < groupName.length; i++)
	    		{
	    			if(groupName[i].equals(key))
	    			{
	    				resultValue = groupDisplayName[i];
	    			}
	    		}
			}	
		} catch (TCException tcexception) {
			lov = null;
		}
		return resultValue;
	}
	
	

	/**
	 * Calls "DMU_Review_Process" with the process, user and third string in that order; the server
	 * function defines what they mean.
	 */
	public static void setProcess(TCSession session,TCComponentProcess process,String processUser,String arctic) throws TCException 
	{
		TCUserService userservice = session.getUserService();
		Object aobj[] = new Object[3];
		aobj[0] = process;
		aobj[1] = processUser;
		aobj[2] = arctic;
		userservice.call("DMU_Review_Process", aobj);
	}
	
	/**
	 * Same argument layout as setProcess, sent to "Create_Remodel_Process" instead.
	 */
	public static void setRemodelProcess(TCSession session,TCComponentProcess process,String processUser,String arctic) throws TCException 
	{
		TCUserService userservice = session.getUserService();
		Object aobj[] = new Object[3];
		aobj[0] = process;
		aobj[1] = processUser;
		aobj[2] = arctic;
		userservice.call("Create_Remodel_Process", aobj);
	}
	
	/**
	 * Reads one string preference from the current application's session, using the same scope
	 * value 4 as the other preference reads here, and turns a missing value into "".
	 */
	public static String getPrefStr(String prefName) 
	{
		AbstractAIFApplication app = AIFUtility.getCurrentApplication();
		TCSession session = (TCSession) app.getSession();
		TCPreferenceService ps = session.getPreferenceService();
		String str = ps.getString(4, prefName);
		if (null == str) 
		{
			str = new String("");
		}
		return str;
	}
	
	/**
	 * Returns null only when the name or session is null; a missing preference gives an empty
	 * array.
	 */
	public static String[] getPreferenceValues(String preferenceName)
    {
    	AbstractAIFApplication app = AIFUtility.getCurrentApplication();
		TCSession session = (TCSession) app.getSession();
        if(preferenceName == null || session == null)
        {
            System.out.println("");
            return null;
        }
        String preferenceValues[] = null;
        TCPreferenceService tcpreferenceservice = session.getPreferenceService();
        preferenceValues = tcpreferenceservice.getStringArray(4, preferenceName);
        if(preferenceValues == null)
        {
            return new String[0];
        }
        String ss1[] = new String[preferenceValues.length];
        for(int i = 0; i < preferenceValues.length; i++)
        {
        	// The pattern is a literal backslash followed by n, so preferences can store line
        	// breaks that become real newline characters here.
        	if(preferenceValues[i].indexOf("\\n") >= 0)
        	{
        		ss1[i] = preferenceValues[i].replace("\\n", "\n");
        	}
        	else
        	{
        		ss1[i] = preferenceValues[i];
        	}
        	
        }
        return ss1;
    }
	
	
	/**
	 * Both bypass calls pass the same "origin" argument but reach differently named server
	 * functions, so callers pair openByPass with closeByPass.
	 */
	public static void openByPass(TCSession session) throws TCException
	{
		TCUserService userservice = session.getUserService();
		Object aobj[] = new Object[1];
		aobj[0] = "origin";
		userservice.call("Connor_set_bypass", aobj);
	}
	
	public static void closeByPass(TCSession session) throws TCException
	{
		TCUserService userservice = session.getUserService();
		Object aobj[] = new Object[1];
		aobj[0] = "origin";
		userservice.call("ORIGIN_close_bypass", aobj);
	}
	
	/**
	 * For "车身" or "KD", matnr is first mapped to a class name through JL_number_to_className, then
	 * that name is looked up in JL_name_to_id. For "配件", the first two characters of matnr plus
	 * "配件" form the name, with "jlcs01010201" kept if nothing matches. The order type selects the
	 * second, third or fourth "="-separated field, and any other ddlx returns "".
	 */
	public static String getClassficationId(String matnr,String ddlx,String type)
    {
    	String classId = "";
    	if (ddlx.equals("车身") || ddlx.equals("KD"))
		{
			
			String[] values = getPreferenceValues("JL_number_to_className");
			String className = null;
			for (String s : values)
			{
				String[] split = s.split("=");
				if (split[0].equals(matnr))
				{
					className = split[1];
					break;
				}
				
			}
			
			// Unlike the first loop, this one does not break, so the last matching entry decides
			// classId.
			values = getPreferenceValues("JL_name_to_id");
			for (String entry : values)
			{
				String[] split = entry.split("=");
				if (split[0].equals(className))
				{
					if (type.equals("历史订单"))
					{
						classId = split[1];
					}
					else if (type.equals("流程中订单"))
					{
						classId = split[2];
					}
					else if (type.equals("废弃订单"))
					{
						classId = split[3];
					}
				}
				
			}

		}
		else if (ddlx.equals("配件"))
		{
			classId = "jlcs01010201";
			String name = matnr.substring(0, 2) + "配件";
			String[] values = getPreferenceValues("JL_name_to_id");
			
			for (String entry : values)
			{
				String[] split = entry.split("=");
				if (split[0].equals(name))
				{
					if (type.equals("历史订单"))
					{
						classId = split[1];
					}
					else if (type.equals("流程中订单"))
					{
						classId = split[2];
					}
					else if (type.equals("废弃订单"))
					{
						classId = split[3];
					}
				}
			}
		
		}
		
		return classId;
    }
	
	/**
	 * Returns the key-LOV value whose key equals value, or "" if the format has no key LOV or no
	 * key matches.
	 */
	public static String getClassDisplayableValue(String value,ICSPropertyDescription icsD)
    {
		String result = "";
		 ICSKeyLov lov1 = icsD.getFormat().getKeyLov();
		 if(lov1!=null)
		 {
		  String[] keys = lov1.getKeys();
		  for(String key:keys)
		  {
		   if(value.equals(key))
		   {
		    result = lov1.getValueOfKey(key);
		    break;
		   }
		   else
		   {
		    continue;
		   }
		  }
		  return result;
		 }
		 return result;
    }
	/**
	 * Anything Double.parseDouble accepts passes, including surrounding whitespace and strings
	 * such as "NaN".
	 */
	public static boolean isDouble(String str) {
	    try {
	        Double.parseDouble(str);
	    } catch (Exception e) {
	        return false;
	    }
	    return true;
	}
	
	
	/**
	 * Fills sheet 0 of the classpath template "/model.xlsx" and writes it to the chosen path. Row
	 * 0 holds titleNames, and row i holds table row i-1. Only the first titleNames.length columns
	 * are copied, and null cells become empty strings. Nothing happens if the dialog is cancelled.
	 */
	public static void export(String defaultName,JFrame jframe,String[] titleNames,JTable mainTable) throws IOException
    {
    	JFileChooser jf = new JFileChooser();
        
        //设置默认文件名
        jf.setSelectedFile(new File(defaultName + ".xlsx"));
        
        //显示文件保存窗口
        int showDialog = jf.showDialog(null, "保存");
        
        // The success message is reached only when reading, filling and writing all finish without
        // an exception.
        if(showDialog == JFileChooser.APPROVE_OPTION){
        	//获得选择的文件
        	File file = jf.getSelectedFile();
        	//获得选择文件的路径
        	String path = file.getAbsolutePath();
        	//读取excel模板
        	try (InputStream fis = jframe.getClass().getResourceAsStream("/model.xlsx");
        	
        	//创建工作簿
            XSSFWorkbook wb = new XSSFWorkbook(fis))
            {
            XSSFSheet sheet = wb.getSheetAt(0);

            XSSFRow row;

            //数据（第一行为表头）
            for(int i = 0;i <= mainTable.getRowCount() ;i++)
            {
            	// createRow replaces any row the template already has at this index, so template
            	// content in these rows is lost.
            	row = sheet.createRow(i);
            	for(int j = 0; j<titleNames.length; j++)
            	{
            		if(i == 0)
            		{
            			row.createCell(j).setCellValue(titleNames[j]);
            		}
            		else
            		{
            			if(mainTable.getValueAt(i - 1, j) == null)
                		{
                			row.createCell(j).setCellValue("");
                		}
                		else
                		{
                			row.createCell(j).setCellValue(mainTable.getValueAt(i - 1, j).toString());
                		}
            		}
            	}
            
            }
            try (FileOutputStream output = new FileOutputStream(new File(path)))
            {
            wb.write(output);
            output.flush();
            }
            }
        	JOptionPane.showMessageDialog(jframe, "导出成功", "成功", JOptionPane.INFORMATION_MESSAGE);
        	
        }
    	
    }
	
	/**
	 * Entries look like "command——users". The first entry whose command matches decides the
	 * result. An entry with no user part allows everyone; otherwise its users, separated by "=" as
	 * in ButtonPermission, are compared exactly with userId.
	 * A missing preference shows an error box and denies access.
	 */
	public static boolean havePrivilege(TCSession session,String commandName,String userId)
	{
		TCPreferenceService preferenceService = session.getPreferenceService();
		// A preference that is present but has no entries counts as missing.
		String[] values = preferenceService.getStringArray(4, "JL_User_Rights");
		if(values==null || values.length == 0)
		{
			MessageBox.post("请配置首选项（管理权限）！请联系管理员", "错误", 1);
			return false;
		}
		else
		{
			for(String value: values)
			{
				// With no "——" separator, split has length 1, which is the everyone-allowed case.
				String[] split = value.split("——");
				if(split[0].equals(commandName))
				{
					if(split.length == 1)
					{
						return true;
					}
					else
					{
						if(Arrays.asList(split[1].split("=")).contains(userId))
						{
							return true;
						}
						else
						{
							return false;
						}
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * Counts non-overlapping matches, scanning on past each one, so "aaaa" with "aa" gives 2 and
	 * "aaa" with "aa" gives 1.
	 */
	public static int getCount(String mainStr,String subStr)
	{
		int minLength = mainStr.length();
		int subLength = subStr.length();
		int count = 0;
		int index = 0;
		
		if (minLength >= subLength)
		{
			while ((index = mainStr.indexOf(subStr, index)) != -1)
			{
				++count;
				index += subLength;
			}
	        return count;
		}
		return 0;
	}
	
	/**
	 * Unlike havePrivilege, the control name only has to appear somewhere in an entry. It compares
	 * against the session's user name rather than a passed ID, and a non-matching entry falls
	 * through to later ones. It returns false if no entry grants access.
	 */
	public static boolean ButtonPermission(String controlName,TCSession session)
	{
		String[] preferenceValues = getPreferenceValues("JL_ButtonPermission");
		for(int i = 0 ; i<preferenceValues.length; i++)
		{
			if(preferenceValues[i].contains(controlName))
			{
				String all = preferenceValues[i];
				String[] split = all.split("——");
				if(split.length < 2)
				{
					continue;
				}
				String[] user = split[1].split("=");
				String name = session.getUserName();
				for(int j = 0; j<user.length;j++)
				{
					if(user[j].equals(name))
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Opens a temporary BOM window on topItemRev and counts direct children whose revision is in
	 * the list. It returns true when that count equals the list size. The finally block closes the
	 * window on every exit, including exceptions.
	 */
	public static boolean copyOrderIfTrue(ArrayList<TCComponentItemRevision> itemRevisionlists,TCComponentItemRevision topItemRev,TCSession session) throws TCException
	{
		final TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		final TCComponentBOMWindow bomWindow = bomWindowType.create(null);
		try
		{
		final TCComponentBOMLine topBomLine = bomWindow.setWindowTopLine(topItemRev.getItem(), topItemRev, null, null);
		int count = 0;
		for (final AIFComponentContext childContext : topBomLine.getChildren())
		{
			final TCComponentBOMLine bomLine = (TCComponentBOMLine) childContext.getComponent();
			TCComponentItemRevision itemRevision = bomLine.getItemRevision();
			// A listed revision used by two child lines adds two to count.
			if(itemRevisionlists.contains(itemRevision))
			{
				count++;
			}
		}
		
		if(count == itemRevisionlists.size())
		{
			return true;
		}
		return false;
		}
		finally
		{
			bomWindow.close();
		}
	}
}
