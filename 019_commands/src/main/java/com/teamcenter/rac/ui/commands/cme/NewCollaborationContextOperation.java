/*
 * Creation operation for collaboration contexts. It keeps its parent's open-on-create behaviour
 * but skips pasting when no new component was produced.
 */
package com.teamcenter.rac.ui.commands.cme;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.ui.commands.openOnCreate.NewBOOpenOperation;

public class NewCollaborationContextOperation extends NewBOOpenOperation
{

    public NewCollaborationContextOperation()
    {
    }

    @Override
    protected void pasteNewComponent() throws Exception
    {

        InterfaceAIFComponent obj = getNewComponent();
        // Nothing was created, so the parent paste is not called.
        if (obj == null)
        {
            return;
        }

        // Execute default implementation, call super.pasteNewComponent()
        super.pasteNewComponent();
    }

}
