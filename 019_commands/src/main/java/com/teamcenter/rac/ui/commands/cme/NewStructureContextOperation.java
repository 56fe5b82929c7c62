/*
 * Creation operation for structure contexts. It suppresses opening the new object when a paste
 * target is a CC object, and it skips pasting when nothing was created.
 */
package com.teamcenter.rac.ui.commands.cme;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCCObject;
import com.teamcenter.rac.ui.commands.openOnCreate.NewBOOpenOperation;

public class NewStructureContextOperation extends NewBOOpenOperation
{

    public NewStructureContextOperation()
    {
    }

    @Override
    protected boolean isOpenNeeded()
    {
        boolean hasICC = false;
        // Any exception during the scan is swallowed, and hasICC keeps whatever value it had
        // reached.
        try
        {
            if (pasteTargets != null)
            {
                for (InterfaceAIFComponent cmp : pasteTargets)
                {
                    if ((((TCComponent) cmp).getUnderlyingComponent()) instanceof TCComponentCCObject)
                    {
                        hasICC = true;
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        // Opens only if the parent would open and no target's underlying component is a CC object;
        // for example, a single CC object among folder targets prevents opening.
        if (super.isOpenNeeded() && !hasICC)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    protected void pasteNewComponent() throws Exception
    {
        InterfaceAIFComponent obj = getNewComponent();
        if (obj == null)
        {
            return;
        }

        super.pasteNewComponent();
    }

}
