/*
 * Builds the Edit menu as an empty skeleton of named anchors; items added later can be inserted by
 * ID into any of these groups.
 */
package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.aifrcp.AIFRCPMessages;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

public class EditMenu extends MenuManager {
	
	public EditMenu() {
		// "edit" is this menu's ID, used to find it when contributing items.
		super(AIFRCPMessages.Workbench_edit, "edit"); //$NON-NLS-1$
		add(new GroupMarker("editStart")); //$NON-NLS-1$
		add(new Separator("undo.ext")); //$NON-NLS-1$
		// Unlike the GroupMarkers at either end, each Separator can draw a divider line.
		add(new Separator("cut.ext")); //$NON-NLS-1$
		add(new Separator("find.ext")); //$NON-NLS-1$
		add(new Separator("add.ext")); //$NON-NLS-1$
		add(new Separator("additions")); //$NON-NLS-1$
		add(new GroupMarker("editEnd")); //$NON-NLS-1$
	}
}
