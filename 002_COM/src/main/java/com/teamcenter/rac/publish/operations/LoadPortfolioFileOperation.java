package com.teamcenter.rac.publish.operations;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.publish.PublishingPortfolioPanel;

/**
 * Downloads the PORTFOLIO file of a portfolio dataset and opens it in the portfolio panel; a
 * dataset without one opens a new portfolio.
 */
public class LoadPortfolioFileOperation extends AbstractDatasetFileDownloadOperation
{
    private PublishingPortfolioPanel publishingPortfolioPanel;
    private TCComponentDataset dataset;

    public LoadPortfolioFileOperation(PublishingPortfolioPanel publishingPortfolioPanel, TCComponentDataset dataset)
    {
        super(dataset, "PORTFOLIO");
        this.publishingPortfolioPanel = publishingPortfolioPanel;
        this.dataset = dataset;
    }

    @Override
    public void executeOperation() throws Exception
    {
        publishingPortfolioPanel.loadPortfolioFile(downloadFile(), dataset);
    }
}
