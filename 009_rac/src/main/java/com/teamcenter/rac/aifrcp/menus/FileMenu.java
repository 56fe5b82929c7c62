/*
 * Builds the File menu as an empty skeleton of named anchors, in a fixed top-to-bottom order, into
 * which items can be inserted by ID.
 */
package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.aifrcp.AIFRCPMessages;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

public class FileMenu extends MenuManager {

	public FileMenu() {
		// "file" is the menu ID used to find this manager.
		super(AIFRCPMessages.Workbench_file, "file"); //$NON-NLS-1$
		add(new GroupMarker("fileStart")); //$NON-NLS-1$
		add(new Separator("new.ext")); //$NON-NLS-1$
		add(new Separator("save.ext")); //$NON-NLS-1$
		add(new Separator("close.ext")); //$NON-NLS-1$
		add(new Separator("print.ext")); //$NON-NLS-1$
		add(new Separator("import.ext")); //$NON-NLS-1$
		// "additions" is the conventional catch-all group, placed last before the end marker.
		add(new Separator("additions")); //$NON-NLS-1$
		add(new GroupMarker("fileEnd")); //$NON-NLS-1$
	}
}
