package com.teamcenter.rac.publish;

import com.teamcenter.rac.publish.commandmgt.AbstractToolBarPanel;
import com.teamcenter.rac.publish.commandmgt.VisPublishCommandManager;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The toolbar of a publishing portfolio panel: save, insert pages and print. Save is enabled while the
 * portfolio has changes.
 */
public class PortfolioPanelToolBarPanel extends AbstractToolBarPanel
{
    private final JButton saveButton;

    public PortfolioPanelToolBarPanel(VisPublishCommandManager manager)
    {
        super(manager, "Portfolio");
        JToolBar portfolio = addToolBar("portfolioToolBar");
        saveButton = manager.addTCEButton(portfolio, "savePortfolioAction");
        manager.addTCEButton(portfolio, "portfolioInsertTIPageAction");
        manager.addTCEButton(portfolio, "portfolioInsertGenericPageAction");
        manager.addVisButton(portfolio, "print");
    }

    public void updateMenus(boolean portfolioChanged)
    {
        saveButton.setEnabled(portfolioChanged);
    }
}
