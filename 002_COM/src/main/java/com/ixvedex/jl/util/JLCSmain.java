/*
 * Command-line entry that joins its arguments into one string, splits off an optional handler name
 * after "@", reads the named file into one string and passes it to a ConnectionSapUtil method. A
 * path containing "getBomPropertys" has that text removed and its content sent to sapConnect3.
 * Otherwise the content is checked for three marker strings, and each marker found triggers its
 * own call with the handler name.
 */
package com.ixvedex.jl.util;

import com.ixvedex.jl.JLCS_05.ConnectionSapUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class JLCSmain {

	public static void main(String[] args) {
		StringBuffer stringBuffer=new StringBuffer();
		// Arguments are joined with no separator. For example, ["C:/in.txt@h1"] gives path
		// "C:/in.txt" and handlerName "h1", while two arguments "a" and "b" become "ab".
		for(int i=0;i<args.length;i++){
			stringBuffer.append(args[i]);
		}
		String result=stringBuffer.toString();
		String path="";
		String handlerName="";
		// The test is > 0, so an "@" at the very start is not treated as a separator and the whole
		// string becomes the path. With limit -1, "file@" yields an empty handlerName, and any
		// text after a second "@" is dropped.
		if(result.indexOf("@")>0){
		 String[] split = result.split("@", -1);
		 path=split[0];
		 handlerName=split[1];
		}else{
		 path=result;
		}
		if(!path.contains("getBomPropertys")){
	        File file =new File(path);
	        
	                try {
	                    BufferedReader br = new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
	                    String data = null;
	                    StringBuffer  strBuffer=new   StringBuffer();
	                    // Lines are appended with their line breaks removed, so the markers are
	                    // searched in a single joined string.
	                    while((data = br.readLine())!=null){
	                        strBuffer.append(data);
	                    }
	                    br.close();
	                    String str=strBuffer.toString();
	                    // These are separate if statements rather than else-if, so a file
	                    // containing several markers triggers each matching call in turn:
	                    // sapConnect4, then 5, then 6.
	                    if(str.contains("getBomMasterDataPropertys")){
	                    	ConnectionSapUtil.sapConnect4(str,handlerName);
	                    	
	                    }
	                    if(str.contains("updateBomMasterDataPropertys")){
	                    	ConnectionSapUtil.sapConnect5(str,handlerName);
	                    }
	                    if(str.contains("deleteBomMasterDataPropertys")){
	                    	ConnectionSapUtil.sapConnect6(str,handlerName);
	                    }
	                    
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            
	        
	    }else{
	    	if(path!=null&&path.contains("getBomPropertys")){
		    	// replace removes every occurrence of the marker. For example,
		    	// "C:/in.txtgetBomPropertys" becomes "C:/in.txt". handlerName is not used in this
		    	// branch.
		    	path=path.replace("getBomPropertys","");
		        File file =new File(path);
		            
		                // Unlike the other branch, exceptions here are caught without being
		                // printed.
		                try {
		                    BufferedReader br = new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
		                    String data = null;
		                    StringBuffer  strBuffer=new   StringBuffer();
		                    while((data = br.readLine())!=null){
		                        strBuffer.append(data);
		                    }
		                    br.close();
		                    String str=strBuffer.toString();
		                    
		                    ConnectionSapUtil.sapConnect3(str);
		                    
		                } catch (Exception e) {
		                }
		            
		        
		   
	    	}
	    }
	}

}
