package com.teamcenter.rac.commands.newfolder;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Creates a folder and pastes it into the selected objects: through the dialog registered as
 * "newFolderDialog", or without a dialog from the given name, description and type.
 */
public class NewFolderCommand extends AbstractAIFCommand
{
    public Frame parentFrame;
    public TCSession session;
    public InterfaceAIFComponent[] targetArray;
    public String folderName;
    public String folderDesc;
    public String folderType;

    public NewFolderCommand(Frame frame, AbstractAIFApplication application)
    {
        parentFrame = frame;
        session = (TCSession) application.getSession();
        try
        {
            targetArray = checkComponents(application.getTargetComponents());
        }
        catch (Exception e)
        {
            MessageBox.post(frame, e);
        }
        Registry registry = Registry.getRegistry(this);
        AbstractAIFDialog dialog = (AbstractAIFDialog) registry.newInstanceFor("newFolderDialog", new Object[] { this });
        if (dialog == null)
        {
            MessageBox.post(frame, registry.getString("failFindDialog"), registry.getString("error.TITLE"), 1);
            return;
        }
        setRunnable(dialog);
    }

    /**
     * Creates the folder of the given name, description and type in the targets without a
     * dialog.
     */
    public NewFolderCommand(TCSession session, String folderName, String folderDesc, String folderType, InterfaceAIFComponent[] targets)
    {
        this.session = session;
        this.folderName = folderName;
        this.folderDesc = folderDesc;
        this.folderType = folderType;
        targetArray = targets;
        setRunnable(new NewFolderOperation(this));
    }
}
