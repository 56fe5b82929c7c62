/*
 * Content provider contract that yields the files to display for an input element.
 */
package com.teamcenter.rac.viewer.FileBrowserViewer;

import java.io.File;

import org.eclipse.jface.viewers.IContentProvider;

public interface IFilesProvider extends IContentProvider {

	public File[] getFiles(Object inputElement);
	
}
