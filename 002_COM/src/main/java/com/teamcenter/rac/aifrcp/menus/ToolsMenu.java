package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * <p>
 * <b>Internal Use Only</b> - Do not use in applications.
 */
public class ToolsMenu extends MenuManager {

    public ToolsMenu() {
        // Label comes from the aifrcp registry key Workbench_tools. Contributions address this
        // menu by the id "tools".
        super(Registry.getRegistry("com.teamcenter.rac.aifrcp.aifrcp").getString("Workbench_tools"), "tools"); //$NON-NLS-1$ //$NON-NLS-2$;

        // Contributions refer to these markers and separators by name, and their order here is the
        // order groups appear in the menu. The loop yields group1 through group9.
        add(new GroupMarker("toolsStart")); //$NON-NLS-1$

        // Add groups group1 to group9 for tools additions.
        for (int i = 1; i < 10; i++) 
        	add(new Separator("group" + i)); //$NON-NLS-1$

        // Add separators for defaults
        add(new Separator("import.ext")); //$NON-NLS-1$
        add(new Separator("process.ext")); //$NON-NLS-1$
        add(new Separator("reports.ext")); //$NON-NLS-1$
        add(new Separator("assign.ext")); //$NON-NLS-1$
        add(new Separator("add.ext")); //$NON-NLS-1$
        add(new Separator("additions")); //$NON-NLS-1$
        add(new GroupMarker("toolsEnd")); //$NON-NLS-1$
    }
}
