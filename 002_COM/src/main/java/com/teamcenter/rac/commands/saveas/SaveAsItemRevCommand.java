package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.revise.ReviseCommand;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.beans.PropertyChangeSupport;

/**
 * Saves an item revision as a new item: the one target (a revision, or a BOM line standing for
 * its revision) is checked as for a revise, then the save-as wizard registered as
 * "saveAsItemRevDialog" runs.
 */
public class SaveAsItemRevCommand extends ReviseCommand
{
    public SaveAsItemRevCommand(Frame frame, InterfaceAIFComponent[] components)
    {
        super(frame, components);
        if (targetArray == null)
        {
            return;
        }
        Registry registry = Registry.getRegistry(this);
        AbstractAIFDialog dialog = (AbstractAIFDialog) registry.newInstanceFor("saveAsItemRevDialog", new Object[] { this });
        if (dialog != null)
        {
            dialog.addPropertyChangeListener(this);
            propertySupport = new PropertyChangeSupport(this);
            setRunnable(dialog);
        }
        else
        {
            MessageBox.post(frame, registry.getString("failFindDialog"), registry.getString("error.TITLE"), 1);
        }
    }
}
