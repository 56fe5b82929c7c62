package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * This class is responsible to build the Edit menu.
 *
 * @use - This class is used to define the edit menu.
 *     The menu built in this class will show up in the following location:
 *    Startmenu->edit
 *
 */
public class EditMenu extends MenuManager {
    /**
     * This class is responsible for the creation of the EditMenu.
     */
    public EditMenu() {
        // The label comes from the registry key Workbench_edit. Contributions locate this menu by
        // the id "edit".
        super(Registry.getRegistry("com.teamcenter.rac.aifrcp.aifrcp").getString("Workbench_edit"), "edit");

        this.add(new GroupMarker("editStart"));

        // Contributions insert by these ids, so renaming or reordering them moves contributed
        // items. "additions" is the standard JFace group for generic contributions.
        this.add(new Separator("undo.ext"));
        this.add(new Separator("cut.ext"));
        this.add(new Separator("find.ext"));
        this.add(new Separator("add.ext"));
        this.add(new Separator("additions"));
        this.add(new GroupMarker("editEnd"));
    }
}
