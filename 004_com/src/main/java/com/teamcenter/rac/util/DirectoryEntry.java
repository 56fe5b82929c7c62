package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Title: DirectoryEntry
 * <p>
 * Description: DirectoryEntry subclasses File in order to provide an easy to
 * use directory scanning utility.
 * </p>
 */
public class DirectoryEntry extends File {
	private static final TcLogger logger = TcLogger.getLogger(DirectoryEntry.class);

	// Sort type definition
	public static final int NO_SORT = 0;
	public static final int SORT_BY_NAME_ASCENDING = 1;
	public static final int SORT_BY_NAME_DESCENDING = 2;
	public static final int SORT_BY_DATE_ASCENDING = 3;
	public static final int SORT_BY_DATE_DESCENDING = 4;
	public static final int SORT_BY_SIZE_ASCENDING = 5;
	public static final int SORT_BY_SIZE_DESCENDING = 6;

	/**
	 * Both lists are null until a scan. scanFiles always replaces them; scanHasFiles sets files to
	 * null or to an empty list.
	 */
	private List files; // Files in this directory
	private List directories; // Sub-directories of this directory
	private boolean anError = false; // flag to indicate error scanning
	private FilenameFilter filter; // filter for files
	private boolean foldCase = false; // ignore case in file names comparison

	public DirectoryEntry(String directory) {
		this(directory, null);
	}

	/**
	 * Constructor for the entry
	 *
	 * @param directory
	 *            String Name of directory (full path)
	 */
	public DirectoryEntry(String directory, FilenameFilter filter) {
		super(directory);
		// A missing path is only flagged, not rejected.
		if (!exists())
			anError = true;
		this.filter = filter;
	}

	/**
	 * Sets whether file names have their case folded prior to sorting
	 *
	 * @param foldCase
	 *            true if fold case prior to compare
	 */
	public void setFoldCase(boolean foldCase) {
		this.foldCase = foldCase;
	}

	/**
	 * Set filename filter
	 *
	 * @param filter
	 *            FilenameFilter to be used to restrict files in directory
	 */
	public void setFilter(FilenameFilter filter) {
		this.filter = filter;
	}

	/**
	 * Scan this directory for files and sub-directories.
	 *
	 * @param sortType
	 *            Which sort algorithm to use
	 */
	public void scanFiles(int sortType) {
		try {
			String[] names;

			if (filter != null) {	// Apply filter if there is one
				// list returns null for a non-directory or on an I/O error. names.length then
				// throws, the catch sets anError, and the lists from any earlier scan stay in
				// place.
				names = list(filter);
			}
			else {
				names = list();		// otherwise list all files
			}

			files = new ArrayList(names.length);
			directories = new ArrayList(names.length);

			for (String name : names) {
				File file;

				// Avoids a doubled separator when the path already ends with one, such as a
				// filesystem root.
				if (getAbsolutePath().endsWith(File.separator)) {
					file = new File(getAbsolutePath() + name);
				}
				else {
					file = new File(getAbsolutePath() + File.separator + name);
				}
				if (file.isDirectory()) {	// A sub-directory. Add to list of sub-directories
					// Child entries start with no filter and no case folding, whatever this entry
					// uses.
					addToVector(directories, new DirectoryEntry(file.getAbsolutePath()), sortType);
				}
				else {	// Not a directory. Add to list of files
					addToVector(files, file, sortType);
				}
			}
		}
		catch (Exception e) {
			anError = true;
		}
	}

	/**
	 * Determine whether or not there are any files in this directory
	 */
	public void scanHasFiles() {
		try {
			String[] names;

			if (filter != null) {	// Apply filter if there is one
				names = list(filter);
			}
			else {
				names = list();		// otherwise list all files
			}

			// Here files is only a marker: null means no plain file was listed, and an empty
			// non-null list means at least one was.
			files = null;
			directories = new ArrayList(names.length);

			for (String name : names) {
				File file;

				if (getAbsolutePath().endsWith(File.separator)) {
					file = new File(getAbsolutePath() + name);
				}
				else {
					file = new File(getAbsolutePath() + File.separator + name);
				}
				if (file.isDirectory()) {	// A sub-dir. Add to directory list
					// Sub-directories are kept in listing order here.
					addToVector(directories, new DirectoryEntry(file.getAbsolutePath()), NO_SORT);
				}
				else {	// Not a directory. This is all we need to know. Create file array.
					if (files == null) {
						files = new ArrayList();
					}
				}
			}
		}
		catch (Exception e) {
			anError = true;
		}
	}

	/**
	 * Are there any files in this directory
	 *
	 * @return true if files exist, false if not
	 */
	public boolean hasFiles() {
		// Reflects only whether files is non-null, so after scanFiles this is true even for an
		// empty directory.
		if (files != null) {
			return true;
		}
		return false;
	}

	/**
	 * Did an error occur during scanning?
	 *
	 * @return true if error
	 */
	public boolean errorOccurred() {
		return anError;
	}

	/**
	 * Get a List of DirectoryEntry's for this directory. These represent the
	 * subdirectories contained in this directory.
	 *
	 * @return List of DirectoryEntry's
	 */
	public List getDirectories() {
		return directories;
	}

	/**
	 * Get a List of File's for this directory. These represent the plain
	 * files contained in this directory.
	 *
	 * @return List of File's
	 */
	public List getFiles() {
		return files;
	}

	/**
	 * Sets the filter to null
	 */
	public void setNoFilter() {
		filter = null;
	}

	/**
	 * Get file names as an array of strings
	 *
	 * @return String[] of absolute file paths
	 */
	public String[] getFileNames() {
		// Throws NullPointerException when files is null, that is before any scan or after
		// scanHasFiles found no plain file.
		String[] fileNames = new String[files.size()];

		for (int i = 0; i < files.size(); i++) {
			fileNames[i] = ((File) files.get(i)).getAbsolutePath();
		}

		return fileNames;
	}

	/**
	 * Get directories as an array of strings
	 *
	 * @return String[] of absolute directory paths
	 */
	public String[] getDirectoryNames() {
		String[] directoryNames = new String[directories.size()];

		for (int i = 0; i < directories.size(); i++) {
			directoryNames[i] = ((DirectoryEntry) directories.get(i)).getAbsolutePath();
		}

		return directoryNames;
	}

	/**
	 * Add the new file to the list at the correct point based on the desired
	 * sort method.
	 *
	 * @param list
	 *            the list of files/directories
	 * @param newFile
	 *            File to add to the list
	 * @param sortType
	 *            Sort to use
	 */
	private void addToVector(List list, File newFile, int sortType) {
		// Insertion sort: the new file goes before the first element it strictly precedes,
		// otherwise at the end. Comparisons are strict, so ties keep listing order. Example, size
		// ascending with [10, 30] and a new 20: inserted at index 1, giving [10, 20, 30].
		int size = list.size();
		boolean added = false;

		if ((size == 0) || (sortType == NO_SORT)) {
			//	Empty list or no sort. Just add and return
			list.add(newFile);
			logger.debug("Added file " + newFile.getName());
			return;
		}

		for (int i = 0; i < size; i++) {
			File file = (File) list.get(i);
			switch (sortType) {
				case SORT_BY_DATE_ASCENDING:
					// lastModified is 0 for a file that is missing or unreadable, so such files
					// sort as oldest.
					if (newFile.lastModified() < file.lastModified()) {
						list.add(i, newFile);
						added = true;
					}
					break;
				case SORT_BY_DATE_DESCENDING:
					if (newFile.lastModified() > file.lastModified()) {
						list.add(i, newFile);
						added = true;
					}
					break;
				case SORT_BY_NAME_ASCENDING: {
					String newName = newFile.getName();
					String existingName = file.getName();
					if (foldCase) {
						newName = newName.toLowerCase();
						existingName = existingName.toLowerCase();
					}
					if (newName.compareTo(existingName) < 0) {
						list.add(i, newFile);
						added = true;
					}
					break;
				}
				case SORT_BY_NAME_DESCENDING: {
					String newName = newFile.getName();
					String existingName = file.getName();
					if (foldCase) {
						newName = newName.toLowerCase();
						existingName = existingName.toLowerCase();
					}
					if (newName.compareTo(existingName) > 0) {
						list.add(i, newFile);
						added = true;
					}
					break;
				}
				case SORT_BY_SIZE_ASCENDING:
					if (newFile.length() < file.length()) {
						list.add(i, newFile);
						added = true;
					}
					break;
				case SORT_BY_SIZE_DESCENDING:
					if (newFile.length() > file.length()) {
						list.add(i, newFile);
						added = true;
					}
					break;
				// An unknown sort type inserts nothing in the loop and is appended below.
				default:
					break;
			}
			if (added) {
				logger.debug("Added file " + newFile.getName());
				break;
			}
		}

		if (!added) {	// The file was not added to the list
			list.add(newFile);
		}
	}
}
