/*
 * Maps folder ids to placeholder folder layouts, with eight string constants for folder ids.
 */
package com.teamcenter.rac.aifrcp.perspective;

import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * Holds the placeholder folders of a perspective, keyed by folder id.
 */
public interface IPerspectiveLayout {
	/**
	 * These are plain ids: nothing in the interface limits getFolder or addFolder to these eight
	 * values, and any string is accepted.
	 */
	public static final String FOLDER_ID_RAC_FOLDER_UL = "RAC_Folder_UL";
	public static final String FOLDER_ID_RAC_FOLDER_UR = "RAC_Folder_UR";
	public static final String FOLDER_ID_RAC_FOLDER_LL = "RAC_Folder_LL";
	public static final String FOLDER_ID_RAC_FOLDER_LR = "RAC_Folder_LR";
	public static final String FOLDER_ID_RAC_FOLDER_W = "RAC_Folder_W";
	public static final String FOLDER_ID_RAC_FOLDER_E = "RAC_Folder_E";
	public static final String FOLDER_ID_RAC_FOLDER_N = "RAC_Folder_N";
	public static final String FOLDER_ID_RAC_FOLDER_S = "RAC_Folder_S";
	
	IPlaceholderFolderLayout getFolder(String id);
	void addFolder(String id,IPlaceholderFolderLayout folder);	
	
}
