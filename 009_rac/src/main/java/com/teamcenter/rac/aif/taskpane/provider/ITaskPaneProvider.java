/*
 * Declares lookups of application task panes: a default pane, one matched to an application
 * definition, and one matched to a perspective id string.
 */
package com.teamcenter.rac.aif.taskpane.provider;

import com.teamcenter.rac.aif.ApplicationDef;
import com.teamcenter.rac.aif.navigationpane.IApplicationTaskPane;

/**
 * Provides access to specific 
 * Task pane implementations.
 */
public interface ITaskPaneProvider {
	
	public  IApplicationTaskPane getDefaultTaskPane();
	public  IApplicationTaskPane getTaskPaneByAppDef(ApplicationDef application);
	public  IApplicationTaskPane getTaskPanebyPerspectiveId(String inPerspectiveID);
	
}
