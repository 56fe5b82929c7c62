package com.teamcenter.rac.publish.operations;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.publish.PublishingPagePanel;

/**
 * Downloads the PAGE file of a page dataset and loads it into the page panel.
 */
public class LoadPageFileOperation extends AbstractDatasetFileDownloadOperation
{
    private PublishingPagePanel publishingPagePanel;

    public LoadPageFileOperation(PublishingPagePanel publishingPagePanel, TCComponentDataset dataset)
    {
        super(dataset, "PAGE");
        this.publishingPagePanel = publishingPagePanel;
    }

    @Override
    public void executeOperation() throws Exception
    {
        publishingPagePanel.loadPageFile(downloadFile());
    }
}
