package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * <p>
 * <b>Internal Use Only</b> - Do not use in applications.
 */
public class ViewMenu extends MenuManager {

    public ViewMenu() {
        // Label from registry key Workbench_view, menu id "view".
        super(Registry.getRegistry("com.teamcenter.rac.aifrcp.aifrcp").getString("Workbench_view"), "view"); //$NON-NLS-1$ //$NON-NLS-2$;

        // Named slots for contributions, shown in this order between viewStart and viewEnd.
        add(new GroupMarker("viewStart")); //$NON-NLS-1$
        add(new Separator("refresh.ext")); //$NON-NLS-1$
        add(new Separator("props.ext")); //$NON-NLS-1$
        add(new Separator("org.ext")); //$NON-NLS-1$
        add(new Separator("show.ext")); //$NON-NLS-1$
        add(new Separator("additions")); //$NON-NLS-1$
        add(new GroupMarker("viewEnd")); //$NON-NLS-1$
    }
}
