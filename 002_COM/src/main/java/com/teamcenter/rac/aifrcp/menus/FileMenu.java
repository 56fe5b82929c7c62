package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * This class is responsible to build the File menu.
 *
 * @use - This class is used to define the file menu.
 *     The menu built in this class will show up in the following location:
 *    Startmenu->file
 *
 */
public class FileMenu extends MenuManager {

    /**
     * This class is responsible for the creation of the FileMenu.
     */
    public FileMenu() {
        // The label comes from the registry key Workbench_file. Contributions locate this menu by
        // the id "file".
        super(Registry.getRegistry("com.teamcenter.rac.aifrcp.aifrcp").getString("Workbench_file"), "file");

        this.add(new GroupMarker("fileStart"));

        // Contributions insert by these separator ids in this order. Renaming or reordering them
        // moves contributed items to other positions.
        this.add(new Separator("new.ext"));
        this.add(new Separator("save.ext"));
        this.add(new Separator("close.ext"));
        this.add(new Separator("print.ext"));
        this.add(new Separator("import.ext"));

        this.add(new Separator("additions"));
        this.add(new GroupMarker("fileEnd"));
    }
}
