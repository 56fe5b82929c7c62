/*
 * Launches the new structure context wizard through NewBOHandler. initWizardModel first rejects a
 * selection whose first element is already a structure context: it shows an error box and skips
 * model setup. Otherwise it runs the default initialization. It then keeps the default targets
 * only when every selected component is a folder or CC object.
 */
package com.teamcenter.rac.ui.commands.cme;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCCObject;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;
import com.teamcenter.rac.util.MessageBox;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NewStructureContextHandler extends NewBOHandler
{

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        wizardId = "com.teamcenter.rac.ui.commands.create.bo.NewStructureContextWizard";
        return super.execute(event);
    }

    @Override
    public String getWizardTitle()
    {
        return com.teamcenter.rac.ui.commands.Messages.getString("NewStructureContextHandler_NewSCWizardTitle");
    }

    @Override
    public void initWizardModel(ExecutionEvent event)
    {
        //If a structure context is selected, prompt selection error and return
        if (selectedCmps != null && selectedCmps.length > 0 && selectedCmps[0] instanceof TCComponent)
        {
            try
            {
                // Only the first selected component is checked, and the test is made on its
                // underlying component.
                if (((TCComponent) selectedCmps[0]).getUnderlyingComponent() instanceof TCComponentStructureContext)
                {
                    MessageBox.post(com.teamcenter.rac.ui.commands.Messages.getString("NewStructureContext_wrongSelection_MESSAGE"),
                            com.teamcenter.rac.ui.commands.Messages.getString("NewStructureContext_wrongSelection_TITLE"), 1);
                    // Returning here skips super.initWizardModel, so the model gets no default
                    // initialization.
                    return;
                }
            }
            catch (TCException e)
            {

                // If the lookup fails, the error is logged and initialization continues as if the
                // check had passed.
                Logger.getLogger(NewStructureContextHandler.class).error(e.getClass().getName(), e);
            }

        }
        super.initWizardModel(event);
        //change model from default
        boolean targetFolderOnly = true;
        // A null selection leaves targetFolderOnly true, so the default targets stay. Unlike the
        // check above, the CC object test here is made on the component itself, not on its
        // underlying component.
        if (selectedCmps != null)
        {
            for (InterfaceAIFComponent targ : selectedCmps)
            {
                if (targ instanceof TCComponentFolder)
                {
                    continue;
                }
                else if (targ instanceof TCComponentCCObject)
                {
                    continue;
                }
                else
                {
                    targetFolderOnly = false;
                    break;
                }
            }
        }

        if (!targetFolderOnly)
        {
            getBOModel().setTargetArray(null);
        }
    }

}
