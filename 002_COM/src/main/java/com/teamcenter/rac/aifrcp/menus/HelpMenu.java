package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * This class is responsible to build the HelpMenu.
 *
 * @use - This class is used to define the help menu.
 *     The menu built in this class will show up in the following location:
 *    Startmenu->help
 *
 */
public class HelpMenu extends MenuManager {

    /**
     * This class is responsible for the creation of the HelpMenu.
     */
    public HelpMenu() {
        // The label comes from the registry key Workbench_help. Contributions locate this menu by
        // the id "help".
        super(Registry.getRegistry("com.teamcenter.rac.aifrcp.aifrcp").getString("Workbench_help"), "help");
        this.add(new GroupMarker("helpStart"));

        this.add(new Separator("group.help"));
        // A GroupMarker draws no line, unlike a Separator, so items in this group join the
        // preceding help group visually.
        this.add(new GroupMarker("group.main.ext"));
        this.add(new Separator("additions"));
        this.add(new Separator("group.updates"));

        this.add(new GroupMarker("helpEnd"));
    }
}
