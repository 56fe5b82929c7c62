/*
 * Scans a directory into a list of plain files and a list of subdirectories, wrapping each
 * subdirectory, unscanned, as a new DirectoryEntry. A scan must run before the lists or name
 * arrays are read. scanFiles fills both lists in a chosen sort order through addToVector, while
 * scanHasFiles keeps only subdirectories and notes whether any plain file exists. Failures set a
 * flag read by errorOccurred instead of throwing.
 */
package com.teamcenter.rac.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class DirectoryEntry extends File {
	private static final Logger logger = Logger.getLogger(DirectoryEntry.class);
	/**
	 * Set when the path is missing at construction or when a scan throws; nothing sets it back to
	 * false later.
	 */
	private boolean anError;
	
	public static final int NO_SORT = 0;
	public static final int SORT_BY_NAME_ASCENDING = 1;
	public static final int SORT_BY_NAME_DESCENDING = 2;
	public static final int SORT_BY_DATE_ASCENDING = 3;
	public static final int SORT_BY_DATE_DESCENDING = 4;		
	public static final int SORT_BY_SIZE_ASCENDING = 5;		
	public static final int SORT_BY_SIZE_DESCENDING = 6;
	
	private List files;
	private List directories;
	private FilenameFilter filter;
	/**
	 * When true, name sorts compare lower-cased copies of the names, while the stored files keep
	 * their case.
	 */
	private boolean foldCase;
	
	public DirectoryEntry(String s) {
		this(s,null);
	}
	
	public DirectoryEntry(String s,FilenameFilter fnfilter) {
		super(s);
		
		anError = false;
		foldCase = false;
		
		if (!exists()) {
			anError = true;
		}
		filter = fnfilter;	
	}
	
	public void setFoldCase(boolean flag) {
		foldCase = flag;
	}    	
	
	public void setFilter(FilenameFilter fnfilter) {
		filter = fnfilter;
	}	
	
	/**
	 * If this path is not a directory, list returns null and the s.length access throws. The catch
	 * then sets anError, and the lists keep their earlier values. An unknown sort value appends
	 * entries in listing order, as NO_SORT does.
	 */
	public void scanFiles(int i) {
		try {
			String[] s;
			if (filter != null) {
				s = list(filter);
			} else {
				s = list();
			}
			files = new ArrayList(s.length);
			directories = new ArrayList(s.length);
			for (int j = 0; j < s.length; j++) {
				File file;
				if (getAbsolutePath().endsWith(File.separator)) 
					file = new File(getAbsolutePath()+s[j]);		
				else 
					file = new File(getAbsolutePath() + File.separator + s[j]);
				
				if(file.isDirectory()) {
					// Subdirectories get no filter, so their own scans list every entry unless a
					// filter is set on them.
					addToVector(directories,new DirectoryEntry(file.getAbsolutePath()),i);	
				} else {			
					addToVector(files, file,i);			
				}
			}	
		} catch(Exception exception) {
			anError = true;					
		}
	}
	
	public void scanHasFiles() {
		try {
			String[] s;
			if (filter != null) {
				s = list(filter);
			} else {
				s = list();
			}
			// After this scan, files is an empty list if any non-directory passed the filter and
			// null otherwise. hasFiles answers that question, but getFiles never returns actual
			// files here.
			files = null;
			directories = new ArrayList(s.length);
			for (int j = 0; j < s.length; j++) {
				File file;
				if (getAbsolutePath().endsWith(File.separator)) 
					file = new File(getAbsolutePath()+s[j]);		
				else 
					file = new File(getAbsolutePath() + File.separator + s[j]);
				
				if(file.isDirectory()) {
					addToVector(directories,new DirectoryEntry(file.getAbsolutePath()),NO_SORT);	
				}  else if (files == null) {
					files = new ArrayList();				
				}
			}	
		} catch(Exception exception) {
			anError = true;					
		}
	}
	
	public boolean hasFiles() {
		return (files != null) ? true : false;
	}
	
	public boolean errorOccurred() {
		return anError;
	}
	
	public List getDirectories() {
		return directories;
	}
	
	public List getFiles() {
		return files;
	}
	
	public void setNoFilter() {
		filter = null;
	}
	
	/**
	 * Needs files to be non-null, as it is after scanFiles; when files is null, files.size()
	 * throws NullPointerException.
	 */
	public String[] getFileNames() {
		String[] s = new String[files.size()];
		int i = 0;
		for (int j = 0; j < files.size(); j++) {
			File file = (File)files.get(j);
			s[i] = file.getAbsolutePath();
			i++;
		}
		return s;
	}
	
	public String[] getDirectoryNames() {
		String[] s = new String[directories.size()];
		int i = 0;
		for (int j = 0; j < directories.size(); j++){
			DirectoryEntry dirEntry = (DirectoryEntry)directories.get(j);
			s[i] = dirEntry.getAbsolutePath();
			i++;
		}
		return s;
	}
	
	/**
	 * An insertion sort that walks v and inserts file before the first element it should precede
	 * under mode i, or appends it if there is none. Comparisons are strict, so equal keys land
	 * after existing ones and keep arrival order. Example with names [b, d], ascending, adding c:
	 * c<b fails and c<d holds, so c goes in at index 1, giving [b, c, d].
	 */
	private void addToVector(List v,File file,int i) {
		int j = v.size();
		boolean flag = false;
		if ((j == 0) || (i == NO_SORT)) {
			v.add(file);
			logger.debug("Added file " + file.getName());
			return;
		}
		
		for (int k = 0; k < j; k++) {
			String s1 = null;			
			String s = null;
			
			File f = (File)v.get(k);
			
			switch (i) {
				case SORT_BY_NAME_ASCENDING:  {
					s = file.getName();
					s1 = f.getName();
					
					if (foldCase) {					
						s1 = s1.toLowerCase();
						s = s.toLowerCase();
					}
					
					if (s.compareTo(s1) < 0) {
						v.add(k,file);
						flag = true;
					}

					break;										
				}

				case SORT_BY_NAME_DESCENDING:  {
					s = file.getName();
					s1 = f.getName();
					
					if(foldCase) {
						s1 = s1.toLowerCase();
						s = s.toLowerCase();																
					}
					
					if (s.compareTo(s1) > 0) {							
						v.add(k,file);
						flag = true;
					}
					break;										
				}

				case SORT_BY_DATE_ASCENDING:  {
					if (file.lastModified() < f.lastModified()) {											
						v.add(k,file);
						flag = true;					
					}
					break;				
				}

				case SORT_BY_DATE_DESCENDING:  {
					if (file.lastModified() > f.lastModified()) {											
						v.add(k,file);
						flag = true;					
					}
					break;				
				}

				case SORT_BY_SIZE_ASCENDING:  {
					// strict >,< not >=,<=
					if (file.length() < f.length()) {
						v.add(k,file);
						flag = true;
					}
					break;				
				}

				case SORT_BY_SIZE_DESCENDING:  {
					// strict >,< not >=,<=
					if (file.length() > f.length()) {
						v.add(k,file);
						flag = true;					
					}
					break;				
				}	
			}
			
			// Stop after one insertion, because further iterations would compare against shifted
			// elements and could insert the same file twice.
			if (flag) {
				logger.debug("Added file " + file.getName());
				break;
			}

		}
		if (!flag) v.add(file);					
	}		
	
}
