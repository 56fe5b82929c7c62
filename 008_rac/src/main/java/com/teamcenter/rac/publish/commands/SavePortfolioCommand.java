package com.teamcenter.rac.publish.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.publish.PublishingPortfolioPanel;

/**
 * The command of the save portfolio action: the portfolio is saved to its file and that file becomes the
 * portfolio dataset's PORTFOLIO file (PublishingPortfolioPanel.savePortfolio).
 */
public class SavePortfolioCommand extends AbstractAIFCommand
{
    public SavePortfolioCommand(final PublishingPortfolioPanel portfolioPanel)
    {
        setRunnable(new Runnable() {
            public void run()
            {
                portfolioPanel.savePortfolio(null);
            }
        });
    }
}
