/*
 * Builds the Tools menu as an empty skeleton of named anchors, between start and end markers, into
 * which items can be inserted by ID.
 */
package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.aifrcp.AIFRCPMessages;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

public class ToolsMenu extends MenuManager {

	public ToolsMenu() {
		super(AIFRCPMessages.Workbench_tools, "tools"); //$NON-NLS-1$
		add(new GroupMarker("toolsStart")); //$NON-NLS-1$
		// The bound is exclusive, so this adds nine separators, group1 through group9, ahead of
		// the named ".ext" groups.
		for (int i = 1; i < 10; i++)
			add(new Separator("group" + i)); //$NON-NLS-1$
		add(new Separator("import.ext")); //$NON-NLS-1$
		add(new Separator("process.ext")); //$NON-NLS-1$
		add(new Separator("reports.ext")); //$NON-NLS-1$
		add(new Separator("assign.ext")); //$NON-NLS-1$
		// The same IDs as in other menus are separate, since each menu manager has its own
		// anchors.
		add(new Separator("add.ext")); //$NON-NLS-1$
		add(new Separator("additions")); //$NON-NLS-1$
		add(new GroupMarker("toolsEnd")); //$NON-NLS-1$
	}
}
