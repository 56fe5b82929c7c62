package com.teamcenter.rac.publish.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.publish.PublishingPortfolioPanel;
import com.teamcenter.rac.publish.dialogs.PortfolioInsertTIPageDialog;

import java.awt.Frame;

/**
 * The command of the insert page action: the dialog that finds the page datasets to insert into the
 * portfolio as technical illustration pages (page type 0).
 */
public class PortfolioInsertTIPageCommand extends AbstractAIFCommand
{
    static final int TI_PAGE = 0;

    public PortfolioInsertTIPageCommand(Frame parent, AbstractAIFUIApplication application, PublishingPortfolioPanel portfolioPanel)
    {
        portfolioPanel.setInsertPageType(TI_PAGE);
        setRunnable(new PortfolioInsertTIPageDialog(parent, (TCSession) application.getSession(), this, portfolioPanel));
    }
}
