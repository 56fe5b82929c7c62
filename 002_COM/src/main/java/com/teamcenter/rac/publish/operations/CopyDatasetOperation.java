package com.teamcenter.rac.publish.operations;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.publish.AbstractLinePublishingPagePanel;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.dialogs.AttachPageFilePanel;
import com.teamcenter.rac.util.MessageBox;

/**
 * Creates a new page dataset as a copy (save as) of the template page chosen in the new page dialog's file
 * panel, with the name and description entered there. When the copy is to be opened, the page panel
 * takes it: a line page panel as its newly saved dataset (checked in or not), any other as its page.
 */
public class CopyDatasetOperation extends AbstractAIFOperation
{
    private final AttachPageFilePanel filePanel;
    private final String name;
    private final String description;
    private final boolean checkIn;
    private final boolean openOnCreate;
    private final PublishingPagePanel pagePanel;
    private final AIFDesktop desktop;
    private TCComponentDataset newDataset;
    private boolean successFlag;

    public CopyDatasetOperation(AttachPageFilePanel filePanel, String name, String description, Boolean checkIn,
            Boolean openOnCreate, PublishingPagePanel pagePanel, AIFDesktop desktop)
    {
        this.filePanel = filePanel;
        this.name = name;
        this.description = description;
        this.checkIn = checkIn.booleanValue();
        this.openOnCreate = openOnCreate.booleanValue();
        this.pagePanel = pagePanel;
        this.desktop = desktop;
    }

    public void executeOperation() throws Exception
    {
        successFlag = false;
        TCComponentDataset template = filePanel.getTemplateDataset();
        if (template == null)
            throw new IllegalStateException("no template page is selected");
        try
        {
            newDataset = template.saveAs(name, description, null);
        }
        catch (TCException e)
        {
            MessageBox.post(desktop, e);
            return;
        }
        successFlag = true;
        if (openOnCreate && pagePanel != null)
        {
            if (pagePanel instanceof AbstractLinePublishingPagePanel)
                ((AbstractLinePublishingPagePanel) pagePanel).savedToNewDataset(newDataset, !checkIn);
            else
                pagePanel.setPageDataset(newDataset);
        }
    }

    public TCComponentDataset getNewDataset()
    {
        return newDataset;
    }

    public boolean getSuccessFlag()
    {
        return successFlag;
    }
}
