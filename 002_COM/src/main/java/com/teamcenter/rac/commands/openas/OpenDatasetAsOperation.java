/*
 * Opens a dataset with a chosen tool and file, asking the user first where needed.
 * executeOperation posts a status and asks for confirmation when the upload flag is set. It asks
 * again when the dataset can't be modified and viewMode is off. It then lets
 * AIEOpenDatasetAsOperation handle Solid Edge datasets and otherwise calls openDataset. Exceptions
 * inside the try are shown in a message box, and each path out of it resets the session status to
 * ready.
 */
package com.teamcenter.rac.commands.openas;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class OpenDatasetAsOperation extends AbstractAIFOperation
{

    private Frame parent;
    private TCComponentDataset component;
    private TCComponent toolUsed;
    private String filename;
    private boolean viewMode;

    public OpenDatasetAsOperation(TCComponentDataset component, TCComponent toolUsed, String unusedArg, String filename, Frame parent, boolean viewMode)
    {
        this.parent = null;
        this.component = null;
        this.toolUsed = null;
        this.filename = null;
        this.viewMode = false;
        this.component = component;
        this.toolUsed = toolUsed;
        this.filename = filename;
        this.parent = parent;
        this.viewMode = viewMode;
    }

    public void executeOperation()
        throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("openingFile") + " " + filename);
        try
        {
            // Read before the prompts, so the read-only check uses the state from before the
            // upload confirmation.
            boolean okToModify = component.okToModify();
            // Any answer other than 2 cancels the open and resets the status.
            if(component.askUploadingFlag() && ConfirmationDialog.post(parent, registry.getString("upLoading.TITLE") + " " + component.toString(), component.toString() + " " + registry.getString("upLoading.MSG")) != 2)
            {
                getSession().setReadyStatus();
                return;
            }
            // In viewMode the read-only prompt is skipped; otherwise a non-modifiable dataset
            // needs an answer of 2 to continue.
            if(!okToModify && !viewMode && ConfirmationDialog.post(parent, registry.getString("readOnly.TITLE") + " " + component.toString(), component.toString() + " " + registry.getString("readOnly.MSG"), "FormReadOnlyConfirmation") != 2)
            {
                getSession().setReadyStatus();
                return;
            }
            // A false result means Edge Manager didn't take the open, so the plain dataset open
            // runs instead.
            if(!AIEOpenDatasetAsOperation.open(component, toolUsed, null, filename, parent))
                openDataset(component, toolUsed, null, filename);
        }
        catch(Exception e)
        {
            MessageBox box = new MessageBox(parent, e);
            box.setModal(true);
            box.setVisible(true);
        }
        getSession().setReadyStatus();
    }

    /**
     * Passes null as the middle argument of dataset.open; any exception goes to executeOperation's
     * message box.
     */
    public void openDataset(TCComponentDataset dataset, TCComponent tool, String unusedArg, String filename)
        throws Exception
    {
        try
        {
            dataset.open(tool, null, filename);
        }
        catch(Exception e)
        {
            throw e;
        }
    }
}
