package com.teamcenter.rac.publish.operations;

import com.teamcenter.rac.publish.PublishingPagePanel;

/**
 * A page without a dataset: nothing to download, the panel opens an empty sheet.
 */
public class LoadDefaultPageFileOperation extends AbstractDatasetFileDownloadOperation
{
    private PublishingPagePanel publishingPagePanel;

    public LoadDefaultPageFileOperation(PublishingPagePanel publishingPagePanel)
    {
        super(null, null);
        this.publishingPagePanel = publishingPagePanel;
    }

    @Override
    public void executeOperation() throws Exception
    {
        publishingPagePanel.loadPageFile(downloadFile());
    }
}
