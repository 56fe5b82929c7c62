/*
 * Opens the properties command for the selected components, which must all be TCComponent
 * instances. If the target array is null, it shows a no-selection message and stops. Otherwise it
 * copies the targets into a TCComponent array, builds the registered command with that array and
 * the parent, and runs it modally. Any exception, including a failed cast, is shown in a modal
 * message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Open a non-change object properties dialog for the selected components
 */

@Deprecated
public class NonCOPropertiesAction extends AbstractAIFAction
{
    public NonCOPropertiesAction(AbstractAIFApplication parent, Frame frame, String name)
    {
        super(parent, frame, name);
    }

    public NonCOPropertiesAction(AbstractAIFUIApplication app, String command)
    {
        super(app, command);
    }

    public NonCOPropertiesAction(AbstractAIFUIApplication app, Registry reg, String command)
    {
        super(app, reg, command);
    }

    public void run()
    {
        try
        {
	        InterfaceAIFComponent aifcomponents[] = application.getTargetComponents();
	
	        // Only null is treated as "nothing selected"; a zero-length array goes on and builds
	        // the command with an empty TCComponent array.
	        if (aifcomponents == null)
	        {
	            MessageBox messagebox = new MessageBox(parent,
	                    registry.getString("noObjectsSelected"),
	                	registry.getString("propertiesNoSelection.TITLE"),
	                	4);
	            messagebox.setModal(true);
	            messagebox.setVisible(true);
	            return;
	        }
	        
	        int size = aifcomponents.length;
	        TCComponent tccomponents[] = new TCComponent[size];
	        
	        // The copy keeps the same length and order as the targets, so three selected
	        // components give a three-element array with the same element at each index.
	        for (int i = 0; i < size; i++)
	        {
	        	// A target that is not a TCComponent throws ClassCastException here, and the catch
	        	// block below reports it.
	        	tccomponents[i] = (TCComponent) aifcomponents[i];
	        }
	    	    
	        String commandkey = getCommandKey();
	        // The arguments are given as components first and then parent, the reverse of the
	        // order the other actions use, so the registered class must accept that order.
	        AbstractAIFCommand aifcommand =
	        	(AbstractAIFCommand)registry.newInstanceFor(commandkey, new Object[]
	        {
	            tccomponents, parent
	        });
	    	aifcommand.executeModal();
        }
        catch (Exception exception)
        {
            MessageBox messagebox = new MessageBox(parent, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }
}
