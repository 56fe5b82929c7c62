/*
 * Makes the copy for the name and description save-as dialog when the target is a structure
 * context.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCException;

import java.awt.Frame;

/**
 * Save-as dialog of a structure context: the copy gets the name and description entered.
 */
public class SaveStructureContextAsDialog extends NameDescriptionSaveAsDialog
{
    public SaveStructureContextAsDialog(Frame parent, InterfaceAIFComponent target)
    {
        super(parent, target);
    }

    @Override
    protected TCComponent saveAs(String name, String description) throws TCException
    {
        // The cast requires a structure context target. A wrong type throws ClassCastException,
        // which is caught and shown by saveComponentAs.
        return ((TCComponentStructureContext) target).saveAs(name, description);
    }
}
