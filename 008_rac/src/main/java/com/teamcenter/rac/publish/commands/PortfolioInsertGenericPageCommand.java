package com.teamcenter.rac.publish.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.publish.PublishingPortfolioPanel;
import com.teamcenter.rac.publish.dialogs.PortfolioInsertTIPageDialog;

import java.awt.Frame;

/**
 * The command of the insert generic page action: the pages the insert dialog finds go into the portfolio
 * as generic pages (page type 1), where the insert page command inserts technical illustration pages
 * (type 0).
 */
public class PortfolioInsertGenericPageCommand extends AbstractAIFCommand
{
    static final int GENERIC_PAGE = 1;

    public PortfolioInsertGenericPageCommand(Frame parent, AbstractAIFUIApplication application, PublishingPortfolioPanel portfolioPanel)
    {
        portfolioPanel.setInsertPageType(GENERIC_PAGE);
        setRunnable(new PortfolioInsertTIPageDialog(parent, (TCSession) application.getSession(), this, portfolioPanel));
    }
}
