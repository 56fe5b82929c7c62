package com.teamcenter.rac.commands.senddatato;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * The checks the send-to dialog makes before data is generated for the Process Simulate
 * application interface type from the manufacturing structure editor: the selection must be BOM
 * lines, and each line's revision must hold the dataset the tool's data is prepared from.
 */
public class PreGenerateDataChecking
{
    private final AbstractAIFUIApplication application;
    private final Registry registry = Registry.getRegistry(this);

    public PreGenerateDataChecking(AbstractAIFUIApplication application, SendDataToOperation operation)
    {
        // the operation that sends once the checks pass: it is queued by the dialog, not here
        this.application = application;
    }

    /** The application is the manufacturing structure editor. */
    public boolean isInMSE()
    {
        return application != null && "com.teamcenter.rac.cme.mpp.MPPApplication".equals(application.getApplicationId());
    }

    /** Data is generated beforehand only for the Process Simulate type. */
    public boolean isAITypeValid(String aiTypeName)
    {
        return "Process_Simulate".equals(aiTypeName);
    }

    /** At least one line is selected and every target is a BOM line; else the user is told so. */
    public boolean isSelectionValid()
    {
        InterfaceAIFComponent[] targets = application.getTargetComponents();
        boolean valid = targets != null && targets.length > 0;
        for (int i = 0; valid && i < targets.length; i++)
        {
            valid = targets[i] instanceof TCComponentBOMLine;
        }
        if (!valid)
        {
            MessageBox.post(registry.getString("noLineSelected"), registry.getString("BOMLineRequired"), 1);
        }
        return valid;
    }

    /** The data is prepared for every send of the checked type (nothing in the program turns it off). */
    public boolean isPrepEnabled()
    {
        return true;
    }

    /** Each selected line's revision holds a dataset (its specifications); else the user is told which. */
    public boolean checkMatchingDataset()
    {
        try
        {
            for (InterfaceAIFComponent target : application.getTargetComponents())
            {
                TCComponentItemRevision rev = ((TCComponentBOMLine) target).getItemRevision();
                TCComponent[] datasets = rev == null ? null : rev.getRelatedComponents("IMAN_specification");
                if (datasets == null || datasets.length == 0)
                {
                    MessageBox.post(registry.getString("noMatchingDataset.MSG") + " " + target, registry.getString("noMatchingDataset.TITLE"), 1);
                    return false;
                }
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return false;
        }
        return true;
    }
}
