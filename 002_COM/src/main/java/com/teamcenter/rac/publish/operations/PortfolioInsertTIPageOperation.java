/*
 * Wraps one call as an AIF operation: the constructor stores the portfolio panel and the dataset,
 * and executeOperation hands that dataset to the panel's insertTIPage.
 */
package com.teamcenter.rac.publish.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.publish.PublishingPortfolioPanel;

/**
 * Adds a page dataset to the portfolio open in the panel.
 */
public class PortfolioInsertTIPageOperation extends AbstractAIFOperation
{
    private PublishingPortfolioPanel publishingPortfolioPanel;
    private TCComponentDataset dataset;

    public PortfolioInsertTIPageOperation(PublishingPortfolioPanel publishingPortfolioPanel, TCComponentDataset dataset)
    {
        this.publishingPortfolioPanel = publishingPortfolioPanel;
        this.dataset = dataset;
    }

    @Override
    public void executeOperation() throws Exception
    {
        // Any exception thrown by the panel propagates out of executeOperation to whatever runs
        // the operation.
        publishingPortfolioPanel.insertTIPage(dataset);
    }
}
