/*
 * Launches the new collaboration context wizard through the shared NewBOHandler flow, supplying
 * the wizard ID and a localized title.
 */
package com.teamcenter.rac.ui.commands.cme;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NewCollaborationContextHandler extends NewBOHandler
{

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // Set before delegating, because the inherited execute runs with whatever wizardId holds
        // at that moment.
        wizardId = "com.teamcenter.rac.ui.commands.create.bo.NewCollaborationContextWizard";
        return super.execute(event);
    }

    @Override
    public String getWizardTitle()
    {
        return com.teamcenter.rac.ui.commands.Messages.getString("NewCollaborationContextHandler_NewCCWizardTitle");
    }

    @Override
    protected void initWizardModel(ExecutionEvent event)
    {
        super.initWizardModel(event);
        // After the default initialization, the model's target array is cleared if any selected
        // component is a BOM line or configuration attachment line. Otherwise the default targets
        // remain.
        boolean valid = false;
        InterfaceAIFComponent[] arr = selectedCmps;
        for (InterfaceAIFComponent cmp : arr)
        {
            if ((cmp instanceof TCComponentBOMLine) || (cmp instanceof TCComponentCfgAttachmentLine))
            {
                valid = true;
                break;
            }
        }
        if (valid)
        {
            getBOModel().setTargetArray(null);
        }
    }
}
