/*
 * Builds the Help menu as an empty skeleton of named anchors, into which items can be inserted by
 * ID.
 */
package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.aifrcp.AIFRCPMessages;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

public class HelpMenu extends MenuManager {

	public HelpMenu() {
		super(AIFRCPMessages.Workbench_help, "help"); //$NON-NLS-1$
		add(new GroupMarker("helpStart")); //$NON-NLS-1$
		add(new Separator("group.help")); //$NON-NLS-1$
		// A GroupMarker draws no line, so items here follow group.help without a divider.
		add(new GroupMarker("group.main.ext")); //$NON-NLS-1$
		add(new Separator("additions")); //$NON-NLS-1$
		add(new Separator("group.updates")); //$NON-NLS-1$
		add(new GroupMarker("helpEnd")); //$NON-NLS-1$
	}
}
