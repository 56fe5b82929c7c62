package com.teamcenter.rac.publish;

import com.teamcenter.rac.publish.commandmgt.AbstractToolBarPanel;
import com.teamcenter.rac.publish.commandmgt.VisPublishCommandManager;

import java.util.Vector;

import javax.swing.JToolBar;

/**
 * The toolbars of a publishing page panel: page, insert and data commands, and the stencil shapes once
 * the menu bar has listed them.
 */
public class PagePanelToolBarPanel extends AbstractToolBarPanel
{
    private JToolBar shapesToolBar;

    public PagePanelToolBarPanel(VisPublishCommandManager manager)
    {
        super(manager, "Page");
        JToolBar page = addToolBar("pageToolBar");
        manager.addTCEButton(page, "savePageAction");
        manager.addVisButton(page, "print");
        JToolBar insert = addToolBar("insertToolBar");
        for (String key : new String[] { "new3DAsset", "new2DAsset", "newTextAsset", "newTableAsset", "newLinkAsset" })
            manager.addVisButton(insert, key);
        JToolBar data = addToolBar("dataToolBar");
        for (String key : new String[] { "showNewData", "showOriginalData", "acceptNewData", "acceptOriginalData" })
            manager.addVisButton(data, key);
    }

    /** The stencil shapes that the menu bar lists get a toolbar of their own too. */
    public void populateShapeMenus(PagePanelMenuBar menuBar)
    {
        menuBar.setShapesToolBarPanel(this);
    }

    void showShapes(Vector ids, Vector names)
    {
        if (shapesToolBar == null)
            shapesToolBar = addToolBar("shapesToolBar");
        shapesToolBar.removeAll();
        for (int i = 0; i < ids.size() && i < names.size(); i++)
            manager.addVisButton(shapesToolBar, String.valueOf(names.get(i)), ((Number) ids.get(i)).intValue(), null);
        revalidate();
    }
}
