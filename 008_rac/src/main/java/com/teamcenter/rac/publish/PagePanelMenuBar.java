/*
 * Builds the page panel's menus through the command manager. The manager ties each registry key
 * either to an action class or to a viewer command ID. createMenuBar has to run before the getters
 * and before populateShapeMenus, because it creates the menus they hand out or fill. Stencil
 * shapes arrive later: populateShapeMenus polls vectors that the viewer fills on another thread,
 * then rebuilds the shapes menu on the Swing thread. It also rebuilds the shapes toolbar when
 * PagePanelToolBarPanel has registered itself through setShapesToolBarPanel.
 */
package com.teamcenter.rac.publish;

import com.teamcenter.rac.publish.commandmgt.VisPublishCommandManager;
import com.ugs.plmvis.components.ShapeSelectedEvent;
import com.ugs.plmvis.components.ShapeSelectionListener;

import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * The menu bar of a publishing page panel: file, insert, data, end objects and the stencil shapes of the
 * viewer. A shape selected in the panel's own viewer updates the commands.
 */
public class PagePanelMenuBar extends JMenuBar implements ShapeSelectionListener
{
    /**
     * These are viewer command keys. PagePanelToolBarPanel builds its insert and data toolbars
     * from its own copies of these two lists, so a key changed here must be changed there as well.
     */
    private static final String[] INSERT_COMMANDS = { "new3DAsset", "new2DAsset", "newTextAsset", "newTableAsset", "newLinkAsset" };
    private static final String[] DATA_COMMANDS = { "showNewData", "showOriginalData", "acceptNewData", "acceptOriginalData" };
    /**
     * These are keys of action classes, not viewer commands, so updateCommands never enables or
     * disables their items.
     */
    private static final String[] END_OBJECT_ACTIONS = { "apply3DAssetAction", "launchEndObjectAssetAction", "sendEndObjectToNavigatorAction", "sendToNavigatorAction" };

    private final VisPublishCommandManager manager;
    private final PublishingPagePanel pagePanel;
    private JMenu fileMenu;
    private JMenu shapesMenu;
    private JMenuItem saveMenuItem;
    /**
     * Stays null until createMenuBar runs, which is why setAttachPageFileMenuEnabled checks it.
     */
    private JMenuItem attachPageFileMenuItem;
    /**
     * While this is null, populateShapeMenus fills only the shapes menu.
     */
    private PagePanelToolBarPanel shapesToolBarPanel;

    public PagePanelMenuBar(VisPublishCommandManager manager, PublishingPagePanel pagePanel)
    {
        this.manager = manager;
        this.pagePanel = pagePanel;
    }

    public void createMenuBar()
    {
        fileMenu = manager.createMenu("file");
        saveMenuItem = manager.addTCEMenuItem(fileMenu, "savePageAction");
        attachPageFileMenuItem = manager.addTCEMenuItem(fileMenu, "attachPageFileAction");
        manager.addTCEMenuItem(fileMenu, "loadAliasFileAction");
        manager.addTCEMenuItem(fileMenu, "updatePageAction");
        fileMenu.addSeparator();
        // Print items are viewer commands: they stay disabled until the manager sees the viewer
        // ready and the panel reports them enabled.
        manager.addVisMenuItem(fileMenu, "printPreview");
        manager.addVisMenuItem(fileMenu, "print");
        add(fileMenu);

        JMenu insertMenu = manager.createMenu("insert");
        for (String key : INSERT_COMMANDS)
            manager.addVisMenuItem(insertMenu, key);
        add(insertMenu);

        JMenu dataMenu = manager.createMenu("data");
        for (String key : DATA_COMMANDS)
            manager.addVisMenuItem(dataMenu, key);
        add(dataMenu);

        JMenu endObjectsMenu = manager.createMenu("endObjects");
        for (String key : END_OBJECT_ACTIONS)
            manager.addTCEMenuItem(endObjectsMenu, key);
        add(endObjectsMenu);

        shapesMenu = manager.createMenu("shapes");
        add(shapesMenu);
    }

    public JMenu getFileMenu()
    {
        return fileMenu;
    }

    public JMenuItem getSaveMenuItem()
    {
        return saveMenuItem;
    }

    public void setAttachPageFileMenuEnabled(boolean enabled)
    {
        if (attachPageFileMenuItem != null)
            attachPageFileMenuItem.setEnabled(enabled);
    }

    /** Adds the toolbar menu of the toolbar panel. */
    public void addToolBarMenu(JMenu toolBarMenu)
    {
        if (toolBarMenu != null)
            add(toolBarMenu);
    }

    /**
     * Asks the viewer for its stencils and lists them in the shapes menu and on the shapes toolbar. The query
     * answers on its own thread once the sheet is loaded, so this waits (up to ten seconds) until its answer
     * stops growing.
     */
    public void populateShapeMenus()
    {
        // Vector is synchronized, which matters here because the viewer's answer fills these on
        // another thread while the filler thread reads their sizes.
        final Vector ids = new Vector();
        final Vector names = new Vector();
        pagePanel.queryStencils(0, ids, names);
        Thread filler = new Thread(new Runnable() {
            public void run()
            {
                // Starting at -1 keeps the first poll from counting as stable.
                int lastSize = -1;
                for (int i = 0; i < 100; i++)
                {
                    try
                    {
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt abandons the fill and leaves the menus as they were.
                        return;
                    }
                    // The smaller size counts, because ids and names may grow at different
                    // moments.
                    int size = Math.min(ids.size(), names.size());
                    // Sizes read as 0, 0, 3, 5, 5 stop the loop on the fifth poll, about half a
                    // second in. A viewer that never answers runs all 100 polls and leaves an
                    // empty menu.
                    if (size > 0 && size == lastSize)
                        break;
                    lastSize = size;
                }
                // Menu and toolbar changes go to the event dispatch thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        // The menu is cleared first, so a second call replaces the shapes instead
                        // of appending them.
                        shapesMenu.removeAll();
                        // Each id must be a Number; names are used directly as labels, not as
                        // registry keys.
                        for (int i = 0; i < ids.size() && i < names.size(); i++)
                            manager.addVisMenuItem(shapesMenu, String.valueOf(names.get(i)), ((Number) ids.get(i)).intValue());
                        if (shapesToolBarPanel != null)
                            shapesToolBarPanel.showShapes(ids, names);
                        // New viewer items start disabled, and this pass enables them.
                        manager.updateCommands();
                    }
                });
            }
        }, "Populate shape menus");
        filler.start();
    }

    /** The toolbar panel that shows the stencil shapes too. */
    void setShapesToolBarPanel(PagePanelToolBarPanel toolBarPanel)
    {
        shapesToolBarPanel = toolBarPanel;
    }

    public void shapeSelected(ShapeSelectedEvent evt)
    {
        // Shape selections from other viewers are ignored.
        if (pagePanel.isSameViewer(evt))
            manager.updateCommands();
    }
}
