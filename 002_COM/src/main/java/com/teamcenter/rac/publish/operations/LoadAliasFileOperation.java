package com.teamcenter.rac.publish.operations;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.publish.PublishingPagePanel;

/**
 * Downloads the file of an alias dataset and loads it into the page panel, appended to the
 * aliases already loaded or replacing them, and recorded in the page's properties if asked.
 */
public class LoadAliasFileOperation extends AbstractDatasetFileDownloadOperation
{
    private PublishingPagePanel publishingPagePanel;
    private TCComponentDataset dataset;
    private boolean append;
    private boolean saveToProperties;

    public LoadAliasFileOperation(PublishingPagePanel publishingPagePanel, TCComponentDataset dataset, boolean append, boolean saveToProperties)
    {
        super(dataset, null);
        this.publishingPagePanel = publishingPagePanel;
        this.dataset = dataset;
        this.append = append;
        this.saveToProperties = saveToProperties;
    }

    @Override
    public void executeOperation() throws Exception
    {
        publishingPagePanel.loadAliasFile(dataset, downloadFile(), append, saveToProperties);
    }
}
