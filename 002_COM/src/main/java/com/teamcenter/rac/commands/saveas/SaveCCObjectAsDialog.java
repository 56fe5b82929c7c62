package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCCObject;
import com.teamcenter.rac.kernel.TCException;

import java.awt.Frame;

/**
 * Save-as dialog of a collaboration context object: the copy gets the name and description entered.
 */
public class SaveCCObjectAsDialog extends NameDescriptionSaveAsDialog
{
    public SaveCCObjectAsDialog(Frame parent, InterfaceAIFComponent target)
    {
        super(parent, target);
    }

    @Override
    protected TCComponent saveAs(String name, String description) throws TCException
    {
        return ((TCComponentCCObject) target).saveAs(name, description);
    }
}
