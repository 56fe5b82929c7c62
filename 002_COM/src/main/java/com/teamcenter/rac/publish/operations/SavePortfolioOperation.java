package com.teamcenter.rac.publish.operations;

import com.teamcenter.rac.publish.PublishingPortfolioPanel;

/**
 * Saves the open portfolio into its dataset and brings the dataset's page attachments in line
 * with the pages of the portfolio.
 */
public class SavePortfolioOperation
{
    private PublishingPortfolioPanel publishingPortfolioPanel;

    public SavePortfolioOperation(PublishingPortfolioPanel publishingPortfolioPanel)
    {
        this.publishingPortfolioPanel = publishingPortfolioPanel;
    }

    public void executeOperation()
    {
        publishingPortfolioPanel.savePortfolio(null);
        publishingPortfolioPanel.syncViewerToDataset();
    }
}
