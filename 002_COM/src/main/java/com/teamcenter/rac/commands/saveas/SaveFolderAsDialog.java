package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCException;

import java.awt.Frame;

/**
 * Save-as dialog of a folder: the copy gets the name entered, and the description where it was
 * changed.
 */
public class SaveFolderAsDialog extends NameDescriptionSaveAsDialog
{
    public SaveFolderAsDialog(Frame parent, InterfaceAIFComponent target)
    {
        super(parent, target);
    }

    @Override
    protected TCComponent saveAs(String name, String description) throws TCException
    {
        TCComponentFolder copy = ((TCComponentFolder) target).saveAs(name);
        if (copy != null && description != null && !description.equals(oldDesc))
        {
            copy.setProperty("object_desc", description);
        }
        return copy;
    }
}
