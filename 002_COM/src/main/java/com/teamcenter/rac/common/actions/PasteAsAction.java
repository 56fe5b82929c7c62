package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Command for the menu item which allows objects to be pasted as references.
 *
 */
public class PasteAsAction extends AbstractAIFAction
{


    public PasteAsAction(AbstractAIFApplication application, Frame parent, String label)
    {
        super(application, parent, label);
    }

    public PasteAsAction(AbstractAIFUIApplication application, String label)
    {
        super(application, label);
    }

    /**
	 * Executes the paste as action.
	 *
	 */
    @Override
	public void run()
    {
        try
        {
        	InterfaceAIFComponent targets[] = application.getTargetComponents();
            // Only null is rejected; an empty array falls through to the multi-target branch.
            if(targets == null)
            {
                MessageBox msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("pasteAsNoSelection.TITLE"), MessageBox.WARNING);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            // The command is built on the clipboard's objects: with none copied there is nothing to paste.
            java.util.Vector copied = AIFPortal.getClipboard().toVector();
            if (copied == null || copied.isEmpty())
            {
                MessageBox.post(parent, registry.getString("clipboardEmpty"), registry.getString("pasteAsNoSelection.TITLE"), 4);
                return;
            }
            String commandKey = getCommandKey();
            AbstractAIFCommand command = null;
            // One target is passed as a single component, and any other count as the array, so the
            // registered command must accept both argument shapes; the clipboard's objects follow.
            if (targets.length == 1)
            {
            	command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
            			targets[0], parent, copied });
            }
            else
            {
            	// The array is typed by the targets' closest common class, so that a command taking
            	// an array of that class (such as BOM lines) is found.
            	Class<?> type = targets.length > 0 ? targets[0].getClass() : InterfaceAIFComponent.class;
            	for (InterfaceAIFComponent target : targets)
            		while (!type.isInstance(target))
            			type = type.getSuperclass();
            	Object[] typedTargets = java.util.Arrays.copyOf(targets, targets.length,
            			(Class<? extends Object[]>) java.lang.reflect.Array.newInstance(type, 0).getClass());
            	command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
            			typedTargets, parent, copied });
            }
            // A null command throws here, and the handler below reports it.
            command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox msgbox = new MessageBox(parent, exception);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }

}
