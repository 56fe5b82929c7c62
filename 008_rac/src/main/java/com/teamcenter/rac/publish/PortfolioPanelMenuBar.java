/*
 * Builds the file and insert menus once, in the constructor, through the command manager. The
 * print items are viewer commands, which the manager enables. The action items keep their default
 * state, except save, which the portfolio panel switches through updateMenus.
 */
package com.teamcenter.rac.publish;

import com.teamcenter.rac.publish.commandmgt.VisPublishCommandManager;
import com.teamcenter.rac.publish.viscomponents.FocusManagingPortfolioViewer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The menu bar of a publishing portfolio panel: file (save, publish, print) and insert page commands.
 * Save is enabled while the portfolio has changes.
 */
public class PortfolioPanelMenuBar extends JMenuBar
{
    private final VisPublishCommandManager manager;
    private final PublishingPortfolioPanel portfolioPanel;
    private final FocusManagingPortfolioViewer viewer;
    private final JMenuItem saveMenuItem;

    public PortfolioPanelMenuBar(VisPublishCommandManager manager, PublishingPortfolioPanel portfolioPanel, FocusManagingPortfolioViewer viewer)
    {
        this.manager = manager;
        this.portfolioPanel = portfolioPanel;
        this.viewer = viewer;
        JMenu fileMenu = manager.createMenu("file");
        saveMenuItem = manager.addTCEMenuItem(fileMenu, "savePortfolioAction");
        manager.addTCEMenuItem(fileMenu, "publishPortfolioPDFAction");
        fileMenu.addSeparator();
        manager.addVisMenuItem(fileMenu, "printPreview");
        manager.addVisMenuItem(fileMenu, "print");
        add(fileMenu);
        JMenu insertMenu = manager.createMenu("insert");
        manager.addTCEMenuItem(insertMenu, "portfolioInsertTIPageAction");
        manager.addTCEMenuItem(insertMenu, "portfolioInsertGenericPageAction");
        add(insertMenu);
    }

    public void updateMenus(boolean portfolioChanged)
    {
        // Unlike the toolbar's save button, which follows portfolioChanged alone, this item also
        // waits for the viewer to finish initializing.
        saveMenuItem.setEnabled(portfolioChanged && viewer.isViewerInitialized());
    }

    public void addToolBarMenu(JMenu toolBarMenu)
    {
        // A null menu adds nothing.
        if (toolBarMenu != null)
            add(toolBarMenu);
    }
}
