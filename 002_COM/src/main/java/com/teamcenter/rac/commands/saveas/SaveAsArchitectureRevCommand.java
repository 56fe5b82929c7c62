/*
 * Sets up the save-as wizard for an architecture revision. The inherited revise command first sets
 * targetArray, then the dialog registered as "saveAsArchitectureRevDialog" is created and made
 * this command's runnable.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.revise.ReviseCommand;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.beans.PropertyChangeSupport;

/**
 * Saves an architecture revision as a new architecture: the target is checked as for a revise,
 * then the save-as wizard registered as "saveAsArchitectureRevDialog" runs.
 */
public class SaveAsArchitectureRevCommand extends ReviseCommand
{
    public SaveAsArchitectureRevCommand(Frame frame, InterfaceAIFComponent[] components)
    {
        super(frame, components);
        // With a null targetArray, no dialog is created and nothing is made runnable.
        if (targetArray == null)
        {
            return;
        }
        Registry registry = Registry.getRegistry(this);
        // The registry creates the dialog with this command as its only constructor argument.
        AbstractAIFDialog dialog = (AbstractAIFDialog) registry.newInstanceFor("saveAsArchitectureRevDialog", new Object[] { this });
        if (dialog != null)
        {
            // The command listens for the dialog's property changes and gets its own
            // PropertyChangeSupport for its listeners.
            dialog.addPropertyChangeListener(this);
            propertySupport = new PropertyChangeSupport(this);
            setRunnable(dialog);
        }
        else
        {
            // If no dialog could be created, an error message is posted and the command stays
            // without a runnable.
            MessageBox.post(frame, registry.getString("failFindDialog"), registry.getString("error.TITLE"), 1);
        }
    }
}
