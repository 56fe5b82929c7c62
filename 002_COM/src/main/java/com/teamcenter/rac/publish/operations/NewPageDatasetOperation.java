package com.teamcenter.rac.publish.operations;

import com.teamcenter.rac.commands.newdataset.NewDatasetOperation;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.publish.AbstractLinePublishingPagePanel;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.dialogs.NewPageDatasetDialog;

/**
 * Creates the page dataset the new page dialog describes (the registry's "newPageDatasetOperation"): its
 * name, type and paste targets, with the page file the dialog's file panel gives. The page panel the
 * dialog was opened from then shows the new page.
 */
public class NewPageDatasetOperation extends NewDatasetOperation
{
    private final PublishingPagePanel pagePanel;

    public NewPageDatasetOperation(NewPageDatasetDialog dialog)
    {
        desktop = dialog.desktop;
        dsName = dialog.getDatasetName();
        dsDescription = dialog.getDatasetDescription();
        datasetId = dialog.getDatasetId();
        datasetRev = dialog.getDatasetRev();
        dsType = dialog.getDatasetType();
        openOnCreateFlag = dialog.getOpenOnCreateFlag();
        importFileName = dialog.getImportFileName(dsName);
        importFileType = dialog.getImportFileType();
        importRefType = dialog.getImportReferenceType();
        pasteTargets = dialog.pasteTargets;
        dataModelSupported = dialog.isDataModelSupported();
        pagePanel = dialog.getPagePanel();
    }

    public void datasetCreated(TCComponentDataset dataset)
    {
        if (pagePanel instanceof AbstractLinePublishingPagePanel)
            ((AbstractLinePublishingPagePanel) pagePanel).savedToNewDataset(dataset, false);
        else if (pagePanel != null)
            pagePanel.setPageDataset(dataset);
    }
}
