/*
 * Matches file names against a pattern in which '*' stands for any run of characters. The pattern
 * is split on '*' into tokens that must appear in the name in order without overlapping. Without a
 * leading '*' the name must start with the first token, and without a trailing '*' it must end
 * with the last.
 */
package com.teamcenter.rac.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

public class FileFilter implements FilenameFilter {
	
	// The strings to accept
	private String[] tokens;	
	// If flag is set then every name is accepted
	private boolean acceptAll;
	private boolean acceptAfter;
	private boolean acceptBefore;
	
    public FileFilter() {
		super();
		acceptAll = false;
		acceptAfter = false;
		acceptBefore = false;
		setFilter(null);			
    }
	
	public FileFilter(String s) {
		super();
		acceptAll = false;
		acceptAfter = false;
		acceptBefore = false;
		setFilter(s);	
    }
	
	/**
	 * Example with "a*.txt": "abc.txt" starts with a, finds .txt at index 3 after position 1, and
	 * ends with .txt, so it passes.
	 */
	public boolean accept(File d, String file) {
		int lastPos;
		
		if (acceptAll) {
			return true;
		}
	
		if (acceptBefore || (file.startsWith(tokens[0]))) {
			lastPos = 0;
			int fromPos = 0;		
			String token; 
			for(int j = 0; j < tokens.length; j++) {
				token = tokens[j];		
				lastPos = file.indexOf(token,fromPos);			
				if (lastPos  == -1 || lastPos < fromPos) {
					return false;
				} 				
				fromPos = lastPos + token.length();
			}
		
			if (acceptAfter) {
				return true;
			}
			
			if (file.endsWith(tokens[tokens.length - 1])) {
				return true;
			} 
		}
		return false;		
	}
	
	/**
	 * A null pattern, or one made only of '*' characters, leaves no tokens and sets acceptAll, so
	 * every name passes.
	 */
	private void setFilter(String filter) {
		
	    if (filter != null) {
			String s = filter;
			if (s.length() > 0 && s.charAt(0) == '*') {
				acceptBefore = true;
			}
			
			if (s.length() > 0 && s.charAt(s.length() - 1) == '*') {
				acceptAfter = true;	
			} 
				       	  	
	        StringTokenizer st = new StringTokenizer(s, "*", false);	        					
			int count = st.countTokens();
	        tokens = new String[count];
	        String token;
			int i = 0;					
	        while(st.hasMoreTokens()) {
            	token = st.nextToken();
            	tokens[i++] = token;
	        }
			if (i == 0) {
				acceptAll = true;
			} 
			
		} else {
			acceptAll = true;
		}
	}
	
}
