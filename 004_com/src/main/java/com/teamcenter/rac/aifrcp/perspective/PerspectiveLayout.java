/*
 * Keeps placeholder folders in a hash map keyed by id; getFolder returns null for an unknown id,
 * and addFolder replaces any folder already stored under that id.
 */
package com.teamcenter.rac.aifrcp.perspective;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.IPlaceholderFolderLayout;

public class PerspectiveLayout implements IPerspectiveLayout {

	private Map<String,IPlaceholderFolderLayout> m_mapFolderID2Layout =  new HashMap<String,IPlaceholderFolderLayout>();

	public IPlaceholderFolderLayout getFolder(String id){
		return m_mapFolderID2Layout.get(id);
	}
	
	public void addFolder(String id, IPlaceholderFolderLayout folder) {
		m_mapFolderID2Layout.put(id,folder);		
	}
}
