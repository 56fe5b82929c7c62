/*
 * Creation operation for configuration contexts that pastes the new object only into acceptable
 * targets. Before calling the parent paste, it scans pasteTargets and discards every target if
 * even one of them is unacceptable.
 */
package com.teamcenter.rac.ui.commands.cme;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCCObject;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.ui.commands.create.bo.NewBOOperation;

public class NewConfigurationContextOperation extends NewBOOperation
{

    public NewConfigurationContextOperation()
    {
    }

    @Override
    protected void pasteNewComponent() throws Exception
    {
        InterfaceAIFComponent obj = getNewComponent();
        if (obj == null)
        {
            return;
        }

        boolean isFolderTarget = false;
        // A target passes if it is a folder, or if its underlying component is a CC object or
        // structure context. The first target that fails sets the flag. Example: [folder, item]
        // drops both targets.
        for (InterfaceAIFComponent targ : pasteTargets)
        {
            if (targ instanceof TCComponentFolder)
            {
                continue;
            }
            if ((((TCComponent) targ).getUnderlyingComponent()) instanceof TCComponentCCObject)
            {
                continue;
            }
            if ((((TCComponent) targ).getUnderlyingComponent()) instanceof TCComponentStructureContext)
            {
                continue;
            }
            isFolderTarget = true;
            break;
        }

        // If any target is not a folder, CC object or structure context, don't paste
        if (isFolderTarget)
        {
            pasteTargets = null;
        }

        // Execute default implementation, call super.pasteNewComponent()
        super.pasteNewComponent();
    }

}
